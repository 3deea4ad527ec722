package sumo.gui.dialogs.selector;

/**
 * One row of a selector or select list: title, description, icon and category, plus the object
 * it stands for.
 */
public class SelectorItem 
{
	private String title = "";
	/**
	 * The selector filters on title and description, so both start out empty rather than null.
	 */
	private String descr = "";
	private Object obj;
	private int icon = -1;
	private String category = "";
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getDescr()
	{
		return descr;
	}
	
	public void setDescr(String descr)
	{
		this.descr = descr;
	}
	
	public Object getObj()
	{
		return obj;
	}
	
	public void setObj(Object obj)
	{
		this.obj = obj;
	}
	
	public int getIcon()
	{
		return icon;
	}
	
	public void setIcon(int icon)
	{
		this.icon = icon;
	}
	
	public String getCategory()
	{
		return category;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
}
