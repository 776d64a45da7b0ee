// Stand-in for the maker's framework time service that the runtime hands out; only the members this project calls (none).
package com.nokia.em.bts.rp.master.time;

public interface TimeService {
}
