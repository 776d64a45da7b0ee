// Stand-in for the maker's framework listener of the BTS's time zone changes; only the members this project calls (none).
package com.nokia.em.bts.rp.master.time;

public interface TimeZoneListener {
}
