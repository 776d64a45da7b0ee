/*
 * Builds a cell group from one Hashtable of site fields and a Vector of record Hashtables,
 * wrapping each record in a CellEntry. The constructor reads four fields through keys held in the
 * static strings table. Keys missing from the Hashtable leave those fields null, so equals and
 * hashCode check each field for null first. Entries can be appended later with addItem. Two groups
 * are equal only when their entry lists are equal element by element, in order, and all four
 * fields match.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class CellGroup {

  private String siteName = "";
  private String siteCode = "";
  private String region = "";
  private String cellId = "";
  private Vector items = new Vector();

  /**
   * Every element of records must be a Hashtable, or the cast throws ClassCastException; key index
   * 2 feeds cellId and index 3 feeds region.
   */
  public CellGroup(Hashtable obj, Vector records) {
    siteName = (String) obj.get(strings[0]);
    siteCode = (String) obj.get(strings[1]);
    region = (String) obj.get(strings[3]);
    cellId = (String) obj.get(strings[2]);
    for (int i = 0; i < records.size(); i++) {
      Hashtable itemObj = (Hashtable) records.elementAt(i);
      this.items.add(new CellEntry(itemObj));
    }
  }

  /**
   * Returns the live Vector, so changes made through it also change this group's entries.
   */
  public Vector getItems() {
    return this.items;
  }

  /**
   * Any index at or past the item count yields null rather than an exception.
   */
  public CellEntry getItem(int index) {
    if (index < this.items.size()) {
      return (CellEntry) this.items.elementAt(index);
    }
    return null;
  }

  public int getItemCount() {
    return this.items.size();
  }

  public void addItem(CellEntry obj) {
    this.items.addElement(obj);
  }

  public String getSiteName() {
    return this.siteName;
  }

  public String getSiteCode() {
    return this.siteCode;
  }

  public String getRegion() {
    return this.region;
  }

  public String getCellId() {
    return this.cellId;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CellGroup)) {
      return false;
    }
    CellGroup objCellGroup = (CellGroup) obj;

    // Vector equality compares entries pairwise in order, so the same entries in a different order
    // make the groups unequal.
    if (this.items == null ? objCellGroup.items != null : !this.items.equals(objCellGroup.items)) {
      return false;
    } else if (this.siteName == null ? objCellGroup.siteName != null : !this.siteName
        .equals(objCellGroup.siteName)) {
      return false;
    } else if (this.region == null ? objCellGroup.region != null : !this.region.equals(objCellGroup.region)) {
      return false;
    } else if (this.siteCode == null ? objCellGroup.siteCode != null : !this.siteCode.equals(objCellGroup.siteCode) ) {
      return false;
    } else if (this.cellId == null ? objCellGroup.cellId != null : !this.cellId.equals(objCellGroup.cellId)) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    int hash = 0;
    // Each step multiplies by 29 and adds one field's hash; with an empty item list (hash 1) and
    // all four strings null the result runs 1, 29, 841, 24389, 707281.
    hash = 29 * hash + (this.items != null ? this.items.hashCode() : 0);
    hash = 29 * hash + (this.siteName != null ? this.siteName.hashCode() : 0);
    hash = 29 * hash + (this.siteCode != null ? this.siteCode.hashCode() : 0);
    hash = 29 * hash + (this.region != null ? this.region.hashCode() : 0);
    hash = 29 * hash + (this.cellId != null ? this.cellId.hashCode() : 0);
    return hash;
  }

  /**
   * Lookup keys for the constructor; the static initializer fills the table before any instance
   * can be built.
   */
  private static final String[] strings;
  
  static {
    String[] encoded = { "", "", "", "" };
    String[] s = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] c = encoded[n].toCharArray();
      int i = 0;
      // XOR each character with a five-value rolling key
      while (i < c.length) {
        char key;
        // The key is picked by position modulo 5, so the sixth character reuses the first key.
        switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 54;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 33;
          break;
        default:
          key = 83;
          break;
        }
        c[i] ^= key;
        i++;
      }
      // Interning lets equal keys share one String instance.
      s[n] = new String(c).intern();
    }
    strings = s;
  }
}
