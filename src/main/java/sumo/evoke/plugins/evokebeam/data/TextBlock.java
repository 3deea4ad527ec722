package sumo.evoke.plugins.evokebeam.data;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import sumo.keyframing.KeyframedFloat;
import sumo.resource.types.Texture;
import sumo.v3d.math.Vec3i;

/**
 * The Textblock Class.
 * Stores a complete paragraph of text, all text formatting work is done in here.
 * automatically shrinks the font size until the text fits
 */
public class TextBlock
{

	// some default values
	public String txt = "no text"; // textbody
	int x = 110;
	int y = 110; // start co ordinate
	int size = 60; // the first fontsize to be tried
	int width = 900, height = 330; // maximum boundaries of the text

	// generated texture dimensions
	public int tid = -1; // texture id
	// renderer
	int position = 0; // where in loop is it?
	// color
	private Vec3i co = new Vec3i(255, 85, 90);

	/** gets the dimensions of the rendered text (in px) */
	int textwidth = 0, textheight = 0;

	boolean bold = false;
	
	KeyframedFloat kf;

	public TextBlock()
	{
		// empty constructor for all those init thingies i shouldn't need any
		// more
	}

	boolean centeredVertical = false;

	/**
	 * Only stores settings; createTexture does the rendering.
	 */
	public TextBlock(String s, int xpos, int ypos, int siz, int maxwidth,
			int maxheight, boolean centeredVerticalp, int r, int g, int b, boolean bo)
	{
		bold = bo;
		this.x = xpos;
		this.y = ypos;
		txt = s;
		size = siz;
		this.width = maxwidth;
		this.height = maxheight;
		centeredVertical = centeredVerticalp;
		setcolor(r, g, b);
	}

	public TextBlock(String s, int xpos, int ypos, int siz)
	{
		this.x = xpos;
		this.y = ypos;
		txt = s;
		
		size = siz;
	}

	public TextBlock(String s)
	{
		txt = s;
	}

	// the buffer with RGBA data
	BufferedImage im = null;
	/**
	 * g and m are static and shared by all instances.
	 */
	static Graphics g;

	// this is where it goes ....
	Texture gli = null;
	static BufferedImage scratchImage = new BufferedImage(10, 10,
			BufferedImage.TYPE_INT_ARGB);
	static FontMetrics m = null;

	int verticalCenterpos = 0;
	/**
	 * draws the string into the bufferedimage handles \n for new lines and the
	 * size
	 * 
	 * @param gd
	 *            graphics context
	 */
	private Rectangle drawText(Graphics2D gd, Font myfont)
	{
		int maxx = 0;
		int maxy = 0;
		int xp = 0;
		int yp = 0;
		String originaltxt = txt;
		boolean fits = false;
		while (!fits)
		{
			int style = Font.PLAIN;
			if (bold)
				style = Font.BOLD;
			// Always Arial whatever myfont holds.
			myfont = new Font("Arial", style, size);
			gd.setFont(myfont);
			maxx = 0;
			maxy = 0;
			xp = 0;
			yp = 0;
			txt = originaltxt;
			txt = txt.replaceAll("<br>", "\n");
			txt = txt.replaceAll("<tab/>", " \t");
			// I want to know if the string is empty after "\n"
			txt = txt.replaceAll("\n", " \n");
			StringTokenizer streturns = new StringTokenizer(txt, "\n");
			m = gd.getFontMetrics(myfont);		
			while (streturns.hasMoreTokens())
			{
				String ntxt = streturns.nextToken();
				yp += (int) m.getStringBounds(ntxt, gd).getHeight(); // add
																		// a
																		// line
																		// height
				xp = 0;
				StringTokenizer st = new StringTokenizer(ntxt, " ");
				while (st.hasMoreTokens())
				{
					String s = st.nextToken() + " "; // add a space again for
														// better
					// output
					if (s.contains("\t"))
					{
						xp = 150;
						System.out.println("contains");
					}
					int w = (int) m.getStringBounds(s, gd).getWidth();
					int h = (int) m.getStringBounds(s, gd).getHeight();
					if (yp == 0)// first line
						yp=h;
					// linewrap
					if (xp + w > width)
					{
						xp = 0;
						yp += h;
					}
					gd.setColor(new Color(co.x, co.y, co.z, 255));
					gd.drawString(s, xp, ((yp)-verticalCenterpos/2));
					xp += w;
					if (xp > maxx)
						maxx = xp;
					if (yp > maxy)
						maxy = yp;
				}
			}
			textwidth = maxx;
			textheight = maxy;

			// try smaller font if too big
			if (maxy > height)
			{
				fits = false;
				size--;
				// Shrinking stops when size reaches 10, and the text may then exceed the height.
				if (size <= 10)
					fits = true;
			}
			else
				fits = true;
		}
		return new Rectangle(maxx, maxy);
	}

	Font myfont = null;

	public void createTexture()
	{
		int style = Font.PLAIN;
		if (bold)
			style = Font.BOLD;
		if (myfont == null)
			myfont = new Font("Verdana", style, size);
		// measure the text on a small scratch image
		g = scratchImage.getGraphics();
		Graphics2D gd = (Graphics2D) g;
		g.setColor(Color.red);
		gd.setColor(Color.red);
		gd.setFont(myfont);
		Rectangle r = drawText(gd, myfont);

		// now get the dimensions and create a new buffer
		r.setSize((int) r.getWidth() + 1, (int) r.getHeight() + 15);
		// The buffer and texture are created only once per instance and reused at their first
		// size.
		if (im == null)
			im = new BufferedImage(r.width, r.height,
					BufferedImage.TYPE_INT_ARGB);
		if (gli == null)
			gli = new Texture("...", r.width, r.height, true,false);
		g = im.getGraphics();
		gd = (Graphics2D) g;
		gd.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.0f));
		gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		gd.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		gd.setColor(Color.red);

		gd.setFont(myfont);
		drawText(gd, myfont);
		gli.loadFromImage(im);
		System.out.println("text texture created: " + txt + " ! " + r.width
				+ " / " + r.height);
	}

	public void dispose()
	{
	}

	// sets the default text color
	void setcolor(int r, int g, int b)
	{
		co.x = r;
		this.co.y = g;
		this.co.z = b;
	}
}
