/*
 * Holds one server's connection settings: host, user, password, database, region and label. The
 * public constructor leaves every field as the empty string. The protected constructor copies each
 * field from a Hashtable, using keys from the static strings table, and a missing key stores null.
 * Setters can replace any field afterwards, and getters return whatever is currently stored.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class ServerConfig {

  public ServerConfig() {

  }

  /**
   * Table indexes are used out of field order: 4 host, 3 user, 2 password, 0 database, 1 region, 5
   * label.
   */
  protected ServerConfig(Hashtable hash) {
    host = (String) hash.get(strings[4]);
    user = (String) hash.get(strings[3]);
    password = (String) hash.get(strings[2]);
    database = (String) hash.get(strings[0]);
    region = (String) hash.get(strings[1]);
    label = (String) hash.get(strings[5]);
  }

  public String getHost() {
    return this.host;
  }

  public String getUser() {
    return this.user;
  }

  public String getPassword() {
    return this.password;
  }

  public String getDatabase() {
    return this.database;
  }

  public String getRegion() {
    return this.region;
  }

  public String getLabel() {
    return this.label;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setDatabase(String database) {
    this.database = database;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * These initializers run before any constructor body, even though they appear later in the
   * source, so values read from the Hashtable are not overwritten by the empty defaults.
   */
  private String host = "";
  private String user = "";
  private String password = "";
  private String database = "";
  private String region = "";
  private String label = "";

  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "", "" };
    String[] s = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] c = encoded[n].toCharArray();
      int i = 0;
      // XOR each character with a five-value rolling key
      while (i < c.length) {
        char key;
        // Character positions 0 to 3 get their own keys and every fifth position falls to the
        // default.
        switch (i % 5) {
        case 0:
          key = 4;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 121;
          break;
        case 3:
          key = 6;
          break;
        default:
          key = 85;
          break;
        }
        c[i] ^= key;
        i++;
      }
      // Each result is interned, so equal keys share one instance.
      s[n] = new String(c).intern();
    }
    strings = s;
  }
}
