// Stand-in for the maker's framework handler of a BTS's security settings; only the members this project calls (none).
package com.nokia.em.bts.rp.master.security;

public interface SecurityHandler {
}
