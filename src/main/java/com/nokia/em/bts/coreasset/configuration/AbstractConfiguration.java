/*
 * Holds a key-value settings map for a configuration, guards its public setters behind an enabled
 * flag, turns the settings into XML and tells registered listeners about changes. Subclasses
 * supply the root node through createNode, and toXml builds a fresh DOM document, adds one text
 * element per setting under that node and converts it to a string. setSetting, setSettings,
 * setRatType and setLevel check isEnabled first and throw while it is false; the flag starts false
 * and only setEnabled changes it. The four notify methods share one pattern: snapshot the listener
 * vector under the object lock, then call each listener outside the lock.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.poseidon.util.NumberUtils;

public abstract class AbstractConfiguration
  implements Configuration
{
  public static int jumpFlag;
  /**
   * Listeners in registration order, guarded by the object lock in addListener, removeListener and
   * the snapshot taken by each notify method.
   */
  private final Vector<ConfigurationListener> listeners;
  private Logger log = Logger.getLogger(getClass());
  private boolean enabled = false;
  private int mode;
  private int level;

  protected Map<String, String> settings = new HashMap();
  protected ConfigurationKey ratType;
  protected final BtsConnection btsConnection;
  protected final ConfigurationManager source;

  public AbstractConfiguration(ConfigurationManager source, int level, int mode)
  {
    this.btsConnection = (source != null ? source.getBTSConnection() : null);

    this.mode = mode;
    this.level = level;
    this.listeners = new Vector(10);
    this.source = source;
    // Overwrites the HashMap from the field initializer; a Hashtable rejects null keys and values,
    // so setSetting(key, null) throws NullPointerException until replaceSettings installs another
    // map.
    this.settings = new Hashtable(10);
  }

  @Override
  public final Vector<ConfigurationListener> getListeners()
  {
    return this.listeners;
  }
  /**
   * Stores the caller's map itself, not a copy, so later changes the caller makes to it show
   * through here; no enabled check and no notification, which setSettings adds.
   */
  protected void replaceSettings(Map<String, String> settings) {
    this.settings = settings;
  }

  /**
   * Protected path that sets the level without the enabled check done by setLevel.
   */
  protected void applyLevel(int level)
  {
    this.level = level;
  }

  @Override
  public Object asObject() {
    return copy();
  }

  /**
   * Subclasses return the root node for toXml; returning null makes buildNode skip adding
   * settings.
   */
  protected abstract Node createNode(Document paramDocument);

  /**
   * Appends one child element per setting, in the map's iteration order, to the node from
   * createNode. A key that is not a valid XML element name makes createElement throw DOMException,
   * which is logged at debug level; that setting is skipped while the rest are still added.
   */
  private Node buildNode(Document doc) {
    Node node = createNode(doc);
    if ((this.settings.size() <= 0) || (node == null)) return node;
    Iterator it = keys();
    while (it.hasNext()) {
      String key = (String)it.next();
      String value = getSetting(key);
      try {
        Element setting = createTextElement(doc, key, value);
        node.appendChild(setting);
      } catch (DOMException e) {
        this.log.debug(strings[2] + key + strings[3] + value, e);
      }
    }

    return node;
  }

  @Override
  public String toXml() {
    String xml = "";
    try {
      // A new builder and empty document on each call, so no DOM state is shared between calls.
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

      Document doc = builder.newDocument();
      Node root = buildNode(doc);
      xml = FileUtils.nodeToString(root);
    } catch (Exception e) {
      this.log.error(strings[1], e);
    }

    return xml;
  }

  @Override
  public Iterator<String> keys() {
    // Iterates the live key set, so changing settings during iteration can throw
    // ConcurrentModificationException.
    return this.settings.keySet().iterator();
  }

  @Override
  public String getSetting(String key) {
    return this.settings.get(key);
  }

  @Override
  public Map<String, String> copySettings() {
    // Returns an independent HashMap snapshot; edits to it do not touch this configuration.
    return new HashMap(this.settings);
  }

  @Override
  public void setSetting(String key, String setting)
  {
    // Throws while disabled; otherwise stores the value and calls notifyListeners, so each call
    // fires one configurationChanged round.
    if (!isEnabled()) {
      throw new UnsupportedOperationException(strings[11]);
    }

    this.settings.put(key, setting);
    notifyListeners();
  }

  @Override
  public void setSettings(Map<String, String> incoming) {
    // Same guard as setSetting; the incoming map replaces the current one through replaceSettings,
    // which a subclass may override.
    if (!isEnabled()) {
      throw new UnsupportedOperationException(strings[14]);
    }

    replaceSettings(incoming);
    notifyListeners();
  }

  @Override
  public void putSettings(Map<String, String> settings) {
    // Merges into the current map without the enabled check and without notifying listeners;
    // existing keys are overwritten.
    this.settings.putAll(settings);
  }
  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  protected void setEnabled(boolean state) {
    // Only way to change enabled; since it starts false, the guarded setters throw until a
    // subclass calls this with true.
    this.enabled = state;
  }

  /**
   * Package-private, so only types in this package can implement or call it.
   */
  abstract void apply(Configuration paramConfiguration);

  public final void setRatType(ConfigurationKey type)
  {
    // Guarded public form of applyRatType, which subclasses can call directly to skip the check.
    if (!isEnabled()) {
      throw new UnsupportedOperationException(strings[7]);
    }

    applyRatType(type);
  }

  protected final void applyRatType(ConfigurationKey type) {
    this.ratType = type;
  }

  @Override
  public final ConfigurationKey getRatType() {
    return this.ratType;
  }

  /**
   * Maps ten specific codes to message entries; any other code falls through, so 48 returns
   * strings[20] while 7 returns strings[25].
   */
  protected static String describeCode(int code) {
    switch (code)
    {
    case 10:
      return strings[23];
    case 48:
      return strings[20];
    case 78:
      return strings[19];
    case 13:
      return strings[22];
    case 12:
      return strings[18];
    case 5:
      return strings[24];
    case 3:
      return strings[17];
    case 4:
      return strings[16];
    case 11:
      return strings[21];
    case 14:
      return strings[15];
    }
    return strings[25];
  }

  /**
   * Names the element after key and picks its content by the value's runtime type. A String equal
   * to strings[8], or an Integer, Long or Float equal to -1, leaves the element with no child;
   * other String and numeric values become one text node, so Integer 5 gives a text child of 5.
   * Any other type, null included, gets an empty text node. buildNode passes the String from
   * getSetting, which can be null and then takes the last branch.
   */
  protected final Element createTextElement(Document doc, String key, Object value)
  {
    int multiplier = 1;
    Element element = doc.createElement(key);

    if ((value instanceof String)) {
      String string_val = (String)value;

      if (strings[8].equals(string_val)) multiplier = -1;

      if (multiplier == 1) {
        element.appendChild(doc.createTextNode(string_val));
      }

    }
    else if ((value instanceof Integer)) {
      int int_val = ((Integer)value).intValue();

      if (int_val == -1) multiplier = -1;

      if (multiplier == 1) {
        element.appendChild(doc.createTextNode(Integer.toString(int_val)));
      }

    }
    else if ((value instanceof Float)) {
      float float_val = ((Float)value).floatValue();

      // A float counts as -1 when NumberUtils.differs reports it does not differ from -1.0.
      if (!NumberUtils.differs(float_val, -1.0D)) multiplier = -1;

      if (multiplier == 1) {
        element.appendChild(doc.createTextNode(Float.toString(float_val)));
      }

    }
    else if ((value instanceof Long)) {
      long long_val = ((Long)value).longValue();

      if (long_val == -1L) multiplier = -1;

      if (multiplier == 1) {
        element.appendChild(doc.createTextNode(Long.toString(long_val)));
      }

    }
    else {
      element.appendChild(doc.createTextNode(""));
    }

    return element;
  }

  @Override
  public final void notifyListeners()
  {
    Vector clonedListeners;
    // Cloning under the lock that addListener and removeListener also hold gives a consistent
    // snapshot; listeners added or removed during the callbacks do not affect this round.
    synchronized (this) {
      clonedListeners = (Vector)getListeners().clone();
    }

    int numberOfListeners = clonedListeners.size();
    if (numberOfListeners > 0) {
      for (int i = 0; i < numberOfListeners; i++) {
        ConfigurationListener listener = (ConfigurationListener)clonedListeners.elementAt(i);

        // An exception from one listener is logged and the loop continues, so later listeners are
        // still called.
        try {
          listener.configurationChanged(this);
        } catch (Exception e) {
          this.log.error(strings[0], e);
        }
      }
    }
  }

  @Override
  public final void notifyListenersReset()
  {
    Vector clonedListeners;
    synchronized (this) {
      clonedListeners = (Vector)getListeners().clone();
    }

    int numberOfListeners = clonedListeners.size();
    if (numberOfListeners > 0) {
      for (int i = 0; i < numberOfListeners; i++) {
        ConfigurationListener listener = (ConfigurationListener)clonedListeners.elementAt(i);

        try {
          // Same snapshot and per-listener error logging as notifyListeners, calling
          // configurationReset on each listener.
          listener.configurationReset();
        } catch (Exception e) {
          this.log.error(strings[12], e);
        }
      }
    }
  }

  @Override
  public final void notifyUpdated(int id, int type)
  {
    Vector clonedListeners;
    synchronized (this) {
      clonedListeners = (Vector)getListeners().clone();
    }

    int numberOfListeners = clonedListeners.size();
    if (numberOfListeners > 0) {
      for (int i = 0; i < numberOfListeners; i++) {
        ConfigurationListener listener = (ConfigurationListener)clonedListeners.elementAt(i);

        try {
          // Passes id and type unchanged to each listener's itemUpdated, in registration order.
          listener.itemUpdated(id, type);
        } catch (Exception e) {
          this.log.error(strings[9], e);
        }
      }
    }
  }

  @Override
  public final void notifyChanged(int id, int type)
  {
    Vector clonedListeners;
    synchronized (this) {
      clonedListeners = (Vector)getListeners().clone();
    }

    int numberOfListeners = clonedListeners.size();
    if (numberOfListeners > 0) {
      for (int i = 0; i < numberOfListeners; i++) {
        ConfigurationListener listener = (ConfigurationListener)clonedListeners.elementAt(i);

        try {
          // Passes id and type unchanged to each listener's itemChanged, in registration order.
          listener.itemChanged(id, type);
        } catch (Exception e) {
          this.log.error(strings[10], e);
        }
      }
    }
  }

  @Override
  public final synchronized void addListener(ConfigurationListener newListener) {
    // Null is ignored, and a listener already present by equals is logged at debug and not added
    // again, so each listener gets one callback per notification.
    if (newListener == null) return;

    if (this.listeners.contains(newListener)) {
      this.log.debug(strings[4]);
      return;
    }

    this.listeners.addElement(newListener);

    this.log.trace(strings[6] + this.listeners.size() + strings[5]);
  }

  @Override
  public final synchronized void removeListener(ConfigurationListener newListener)
  {
    // Null is ignored, and removing a listener that is not present leaves the vector unchanged.
    if (newListener != null)
      this.listeners.removeElement(newListener);
  }

  @Override
  public int getMode()
  {
    return this.mode;
  }

  @Override
  public void setMode(int mode) {
    // Unlike setLevel, there is no enabled check here.
    this.mode = mode;
  }

  @Override
  public int getLevel() {
    return this.level;
  }

  public final int getInternalId() {
    return this.level;
  }

  @Override
  public void setLevel(int level) {
    // Throws while disabled; otherwise delegates to applyLevel, so a subclass override of
    // applyLevel also applies here.
    if (!isEnabled()) {
      throw new UnsupportedOperationException(strings[13]);
    }

    applyLevel(level);
  }

  @Override
  public void clearListeners() {
    this.listeners.clear();
  }

  /**
   * Message and fallback texts used by the methods above, filled once by the static block.
   */
  private static final String[] strings;
  public static final String TAG_Y;
  public static final String TAG_T;
  public static final String TAG_S;
  public static final String TAG_Q;
  public static final String TAG_U;
  public static final String TAG_R;
  protected static final String TAG_ROOT;
  public static final String TAG_X;
  public static final String TAG_V;
  public static final String TAG_P;
  public static final String TAG_W;

  static {
    // Runs once at class initialisation, before any instance exists, so the constants and strings
    // are ready for every method.
    TAG_Y = decode("");
    TAG_T = decode("");
    TAG_S = decode("");
    TAG_Q = decode("");
    TAG_U = decode("");
    TAG_R = decode("");
    TAG_ROOT = decode("");
    TAG_X = decode("");
    TAG_V = decode("");
    TAG_P = decode("");
    TAG_W = decode("");

    String[] obfuscated_strings = new String[26];
    obfuscated_strings[0] = decode("");
    obfuscated_strings[1] = decode("");
    obfuscated_strings[2] = decode("");
    obfuscated_strings[3] = decode("");
    obfuscated_strings[4] = decode("");
    obfuscated_strings[5] = decode("");
    obfuscated_strings[6] = decode("");
    obfuscated_strings[7] = decode("");
    obfuscated_strings[8] = decode("");
    obfuscated_strings[9] = decode("");
    obfuscated_strings[10] = decode("");
    obfuscated_strings[11] = decode("");
    obfuscated_strings[12] = decode("");
    obfuscated_strings[13] = decode("");
    obfuscated_strings[14] = decode("");
    obfuscated_strings[15] = decode("");
    obfuscated_strings[16] = decode("");
    obfuscated_strings[17] = decode("");
    obfuscated_strings[18] = decode("");
    obfuscated_strings[19] = decode("");
    obfuscated_strings[20] = decode("");
    obfuscated_strings[21] = decode("");
    obfuscated_strings[22] = decode("");
    obfuscated_strings[23] = decode("");
    obfuscated_strings[24] = decode("");
    obfuscated_strings[25] = decode("");
    // The array reaches the static field only after all 26 entries are filled.
    strings = obfuscated_strings;
  }

  // XORs each character with a repeating five-value key and interns the result.
  private static String decode(String string_to_decode) {
    // For example, the character at index 7 uses key position 7 % 5 = 2 and is XORed with 79;
    // since XOR undoes itself, applying decode twice gives back the input.
    char[] arrayOfChar = string_to_decode.toCharArray();
    for (int int_7 = 0; int_7 < arrayOfChar.length; int_7++) {
      int int_10;
      switch (int_7 % 5) {
      case 0:
        int_10 = 94;
        break;
      case 1:
        int_10 = 26;
        break;
      case 2:
        int_10 = 79;
        break;
      case 3:
        int_10 = 64;
        break;
      default:
        int_10 = 57;
      }

      arrayOfChar[int_7] = ((char)(arrayOfChar[int_7] ^ int_10));
    }
    // Interning returns the pooled instance, so equal results share one object.
    return new String(arrayOfChar).intern();
  }
}
