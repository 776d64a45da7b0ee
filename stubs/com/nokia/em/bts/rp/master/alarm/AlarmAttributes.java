// Stand-in for the maker's framework holder of an alarm's extra attributes; only the members this project calls.
package com.nokia.em.bts.rp.master.alarm;

import java.util.HashMap;

public class AlarmAttributes extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
