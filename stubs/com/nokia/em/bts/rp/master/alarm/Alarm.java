// Stand-in for the maker's framework class of an alarm raised by a network element; only the members this project calls.
package com.nokia.em.bts.rp.master.alarm;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Alarm {

	private final int eventType;
	private final int number;
	private final int severity;
	private final String text;
	private final AlarmAttributes attributes;
	private final String time;
	private final String source;
	/** The further values the constructor was given, in their order. */
	private final List<Object> details;

	public Alarm(int eventType, int number, int severity, int unit, int subunit, String text, AlarmAttributes attributes,
			String time, Map<?, ?> values, Map<?, ?> extraValues, String source, int a, int b, int c, int d, int e, int f,
			String info, int g, String extraInfo, int h, List<?> items, int i) {
		this.eventType = eventType;
		this.number = number;
		this.severity = severity;
		this.text = text;
		this.attributes = attributes;
		this.time = time;
		this.source = source;
		this.details = Arrays.asList(unit, subunit, values, extraValues, a, b, c, d, e, f, info, g, extraInfo, h, items, i);
	}
}
