/*
 * Stand-in for the outside web services the programs talk to, which can't be had here: the beam
 * server (slide feed and template images), the tweet search service (with the profile images)
 * and the screenshot upload address. Own code, for local runs and tests; it binds to 127.0.0.1.
 *
 *   GET  /view.php            the feed file (standin.feed)
 *   GET  /templates/<file>    <standin.dir>/templates/<file>
 *   GET  /search.json?q=...   the tweets of standin.tweets whose text holds q, in the search JSON shape
 *   GET  /images/<file>       <standin.dir>/images/<file> (profile images)
 *   POST /upload              stores the body as upload<number>.png in standin.uploads
 *
 * Settings (system properties): standin.port (8090), standin.dir (stubs/standin), standin.feed
 * (<dir>/news.xml; compo.xml and ceremony.xml are the other samples), standin.tweets
 * (<dir>/tweets.json), standin.uploads (<java.io.tmpdir>/standin-uploads).
 * Files are read on each request, so an edited feed shows on the next poll (with a new lchange).
 *
 * Run from the repository root:
 *   java -cp target/classes:target/lib/json-simple-1.1.1.jar standin.StandInServer
 * and point the programs at it with -Devoke.urlXml=http://127.0.0.1:8090/view.php
 * -Devoke.urlTemplates=http://127.0.0.1:8090/templates/
 * -Dsocialstream.searchUrl=http://127.0.0.1:8090/search.json -Dsumo.uploadUrl=http://127.0.0.1:8090/upload
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	static Path dir, feed, tweets, uploads;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("standin.port", "8090"));
		dir = Paths.get(System.getProperty("standin.dir", "stubs/standin")).normalize();
		feed = Paths.get(System.getProperty("standin.feed", dir.resolve("news.xml").toString()));
		tweets = Paths.get(System.getProperty("standin.tweets", dir.resolve("tweets.json").toString()));
		uploads = Paths.get(System.getProperty("standin.uploads", System.getProperty("java.io.tmpdir") + "/standin-uploads"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/, feed " + feed);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Path f = dir.resolve(path.substring(1)).normalize();
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
		try {
			if (ex.getRequestMethod().equals("POST") && path.equals("/upload")) {
				Files.createDirectories(uploads);
				Path u = Files.createTempFile(uploads, "upload", ".png");
				Files.write(u, ex.getRequestBody().readAllBytes());
				send(ex, 200, u.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
			} else if (path.equals("/view.php")) {
				send(ex, 200, Files.readAllBytes(feed), "text/xml");
			} else if (path.equals("/search.json")) {
				send(ex, 200, search(ex).getBytes(StandardCharsets.UTF_8), "application/json");
			} else if ((path.startsWith("/templates/") || path.startsWith("/images/")) && f.startsWith(dir) && Files.isRegularFile(f)) {
				send(ex, 200, Files.readAllBytes(f), URLConnection.guessContentTypeFromName(path));
			} else {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/**
	 * The tweets file has the shape of the answer: {"results":[{"text","from_user",
	 * "profile_image_url"}, ...]}. A profile image given as a path on this server becomes a full
	 * address.
	 */
	@SuppressWarnings("unchecked")
	static String search(HttpExchange ex) throws Exception {
		String q = "";
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
			for (String p : query.split("&"))
				if (p.startsWith("q="))
					q = URLDecoder.decode(p.substring(2), StandardCharsets.UTF_8).toLowerCase();
		JSONObject all = (JSONObject) new JSONParser().parse(Files.readString(tweets));
		JSONArray results = new JSONArray();
		for (Object o : (JSONArray) all.get("results")) {
			JSONObject t = (JSONObject) o;
			if (((String) t.get("text")).toLowerCase().contains(q)) {
				String img = (String) t.get("profile_image_url");
				if (!img.startsWith("http"))
					t.put("profile_image_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + img);
				results.add(t);
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("results", results);
		return answer.toJSONString();
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
