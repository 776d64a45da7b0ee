package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class DefaultItem implements Item
{
  	/**
	 *
	 * @param listener
	 */
	@Override
	public void removeListener(ChangeListener listener)
	{
		listeners.remove(listener);
	}


	/**
	 *
	 * @param listener
	 */
	@Override
	public void addListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	/**
	* @return Returns the children.
	*/
	@Override
	public Vector getChildren()
	{
		return children;
	}

	/**
	* Returns the category.
	* @return String
	*/
	@Override
	public String getCategory()
	{
		return category;
	}

	/**
	 * Returns the state of this ascu item.
	 * @return String
	 */
	@Override
	public String getState()
	{
		return state;
	}

	/**
	* Returns the version.
	* @return String
	*/
	@Override
	public String getVersion()
	{
		return version;
	}

	/**
	* Returns the name.
	* @return String
	*/
	@Override
	public String getName()
	{
		return name;
	}

	/**
	* Returns the address.
	* @return String
	*/
	@Override
	public String getAddress()
	{
		return address;
	}

	/**
	* Returns the description.
	* @return String
	*/
	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	* Returns the level.
	* @return float
	*/
	@Override
	public float getLevel()
	{
		return level;
	}

	/**
	* Returns the threshold.
	* @return float
	*/
	@Override
	public float getThreshold()
	{
		return threshold;
	}

  /**
   * @return Returns the key.
   */
  @Override
  public String getKey()
  {
    return key;
  }

  /**
   * Returns the progress.
   * @return float
   */
  @Override
  public float getProgress()
  {
    return progress;
  }

  /*
   * default constructor
   */
  public DefaultItem()
  {
  }

  /**
   *
   * @param name_
   * @param address_
   * @param description_
   * @param level_
   * @param threshold_
   * @param key_
   */
  public DefaultItem(String name_, String address_, String description_, float level_, float threshold_, String key_)
  {
    name = name_;
    address = address_;
    description = description_;
    level = level_;
    threshold = threshold_;
    key = key_;
  }

  /*
   * converts the item into a hashtable object; level and threshold
   * are stored multiplied by ten.
   */
  protected Hashtable toHashtable()
  {
    Hashtable indicator = new Hashtable();

    indicator.put(strings[2], name);
    indicator.put(strings[1], address);
    indicator.put(strings[4], description);
    indicator.put(strings[3], (int)(level * 10));
    indicator.put(strings[5], (int)(threshold * 10));
    indicator.put(strings[0], key);

    return indicator;
  }

  /**
   * @param progress_ The progress to set.
   */
  protected void setProgress(float progress_)
  {
    progress = progress_;
  }

  /**
   * @param name_ The name to set.
   */
  protected void setName(String name_)
  {
    name = name_;
  }

  /**
   * @param address_ The address to set.
   */
  protected void setAddress(String address_)
  {
    address = address_;
  }

  /**
   * @param category_ The category to set.
   */
  protected void setCategory(String category_)
  {
    category = category_;
  }

  /**
   * @param description_ The description to set.
   */
  protected void setDescription(String description_)
  {
    description = description_;
  }

  /**
   * @param version_ The version to set.
   */
  protected void setVersion(String version_)
  {
    version = version_;
  }

  /**
   * @param level_ The level to set.
   */
  protected void setLevel(int level_)
  {
    level = level_;
  }

  /**
   * @param threshold_ The threshold to set.
   */
  protected void setThreshold(int threshold_)
  {
    threshold = threshold_;
  }

  /**
   * @param key_ The key to set.
   */
  protected void setKey(String key_)
  {
    key = key_;
  }

  /**
   * @param children_ The children to set.
   */
  protected void setChildren(Vector children_)
  {
    children = children_;
  }

  /** (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (!(other instanceof DefaultItem))
      {
        return false;
      }
      DefaultItem that = (DefaultItem)other;
      result = (this.name != null ? this.name.equals(that.name) : that.name == null);
      result = result && (this.category != null ? this.category.equals(that.category) : that.category == null);
      result = result && (this.address != null ? this.address.equals(that.address) : that.address == null);
      result = result && (this.version != null ? this.version.equals(that.version) : that.version == null);
      result = result && (this.key != null ? this.key.equals(that.key) : that.key == null);
      result = result && (this.description != null ? this.description.equals(that.description) : that.description == null);
      result = result && (this.state != null ? this.state.equals(that.state) : that.state == null);
    }
    return result;
  }

  /** (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    int result = (name != null ? name.hashCode() : 0);

    result = 29 * result + (address != null ? address.hashCode() : 0);
    result = 29 * result + (category != null ? category.hashCode() : 0);
    result = 29 * result + (description != null ? description.hashCode() : 0);
    result = 29 * result + (version != null ? version.hashCode() : 0);
    result = 29 * result + (state != null ? state.hashCode() : 0);
    result = 29 * result + (key != null ? key.hashCode() : 0);

    return result;
  }

  /************************************************************************
   * Member variables
   ************************************************************************/

  private String name = "";
  private String address = "";
  private String category = "";
  private String description = "";
  private float level = 0;
  private float threshold = 0;
  private float progress = 0;
  private Vector children = new Vector();
  private String version = "";
  private String state = "";
  private String key = "";
  private Vector listeners = new Vector();
	private static final String[] strings;

	// -- decodes the string table
	static
	{
		String[] decoded = new String[6];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextCase = -1;
		decode:
		while (true)
		{
			int currentCase = nextCase;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1)
			{
				state = 0;
			}
			else
			{
				state = 1;
			}
			while (true)
			{
				if (state == 0)
				{
					char[] work = buffer;
					int at = pos;
					while (true)
					{
						char ch = work[at];
						int key;
						switch (pos % 5)
						{
						case 0:
							key = 5;
							break;
						case 1:
							key = 96;
							break;
						case 2:
							key = 70;
							break;
						case 3:
							key = 119;
							break;
						default:
							key = 36;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0)
						{
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos)
				{
					String value = new String(buffer).intern();
					int end = limit;
					switch (currentCase)
					{
					case 0:
						target[slot] = value;
						target = decoded;
						slot = 2;
						encoded = "";
						nextCase = 1;
						continue decode;
					case 1:
						target[slot] = value;
						target = decoded;
						slot = 3;
						encoded = "";
						nextCase = 2;
						continue decode;
					case 2:
						target[slot] = value;
						target = decoded;
						slot = 4;
						encoded = "";
						nextCase = 3;
						continue decode;
					case 3:
						target[slot] = value;
						target = decoded;
						slot = 5;
						encoded = "";
						nextCase = 4;
						continue decode;
					case 4:
						target[slot] = value;
						strings = decoded;
						break decode;
					default:
						target[slot] = value;
						target = decoded;
						slot = 1;
						encoded = "";
						nextCase = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
	}

}
