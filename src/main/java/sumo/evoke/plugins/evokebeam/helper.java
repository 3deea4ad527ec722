/*
 * Downloads an image from the template URL into the system temp directory and returns the
 * directory and the local file name as a two-element array for the caller to join.
 */
package sumo.evoke.plugins.evokebeam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class helper
{
	public static String[] downfile(String filename)
	{
		String path=System.getProperty("java.io.tmpdir")+"/";
		String fn=filename;
		// A name without a .jpg or .png ending gets .jpg appended, both for the URL and for the
		// local file.
		if (!filename.endsWith(".jpg")&&!filename.endsWith(".png"))
			fn+=".jpg";
		filename=path+fn;			
		// "sponsors/logo" is fetched as sponsors/logo.jpg but saved as sponsors_logo.jpg, so the
		// file lands directly in the temp directory.
		String finalFilename = fn.replace("sponsors/","sponsors_");
        try {
            
        	System.out.println("downloading...");
        	System.out.println("filename:"+filename);
        	File f = new File(path+finalFilename);
 
            URL urlImage = new URL(EvokeSettings.URL_TEMPLATES+fn);
            InputStream in = urlImage.openStream();   
            FileOutputStream fos = new FileOutputStream(f);
            int c;
            // Copies one byte per read call until the stream ends.
            while ((c =in.read()) != -1) {
                fos.write(c);
            }        
            fos.close();
            in.close();
        }catch (Exception e) {
        	// On failure the error is only printed and the same path pair is still returned, so
        	// the named file may be missing or incomplete.
        	System.out.println(""+filename);
            e.printStackTrace();           
        }
		String [] s = new String[2];
		s[0]=path;
		s[1]=finalFilename;
        return s;
	}
}
