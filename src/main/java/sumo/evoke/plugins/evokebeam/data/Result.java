/*
 * Builds one competition result from an XML element: it reads the artist, place and points
 * attributes and pre-renders a caption of the form "<element text> by <artist>" into a Text
 * texture.
 */
package sumo.evoke.plugins.evokebeam.data;

import org.w3c.dom.Element;

public class Result
{
	private String title="";
	private int place=0;
	private int points=0;
	public Text titleText = new Text();
	public Result(Element el)
	{
		// The title holds only the artist attribute, not the element's text content.
		setTitle(el.getAttribute("artist"));
		String title = el.getTextContent() + " by "+el.getAttribute("artist");		
		titleText.setMaxHeight(50);
		titleText.setMaxWidth(800);
		titleText.setText(title,30,30,30,false);
		String po=el.getAttribute("points");
		int poi=0;
		// A missing points attribute reads as an empty string and counts as zero, but place has no
		// default, so an empty or non-numeric place makes the constructor throw
		// NumberFormatException.
		if (!po.equals(""))
			poi= Integer.parseInt(po);
		String pl = el.getAttribute("place");
		int pla = Integer.parseInt(pl);
		setPoints(poi);
		setPlace(pla);
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public int getPlace()
	{
		return place;
	}
	public void setPlace(int place)
	{
		this.place = place;
	}
	public int getPoints()
	{
		return points;
	}
	public void setPoints(int points)
	{
		this.points = points;
	}
}
