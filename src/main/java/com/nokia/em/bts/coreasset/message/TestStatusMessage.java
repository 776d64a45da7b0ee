/*
 * Immutable status of a running test reported by the BTS: a label, eight ints, two long times and
 * a float ratio, next to the scenario id held by BaseMessage. Each value is set only in the
 * constructor and has one getter.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Status of a running BTS test, as the BTS reports it. */
public class TestStatusMessage extends BaseMessage {

	private final String label;
	private final int level;
	private final int period;
	private final int offset;
	private final long startTime;
	private final long endTime;
	private final float ratio;
	private final int threshold;
	private final int count;
	private final int limit;
	private final int minimum;
	private final int maximum;

	/**
	 * Nothing is checked: minimum may exceed maximum, count may pass limit and the label may be
	 * null. Callers must keep the parameter order, because neighbouring ints can be swapped
	 * without a compile error.
	 */
	public TestStatusMessage(int scenarioId, String label, int level, int period, int offset, long startTime,
			long endTime, float ratio, int threshold, int count, int limit, int minimum, int maximum) {
		super(scenarioId);
		this.label = label;
		this.level = level;
		this.period = period;
		this.offset = offset;
		this.startTime = startTime;
		this.endTime = endTime;
		this.ratio = ratio;
		this.threshold = threshold;
		this.count = count;
		this.limit = limit;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public int getPeriod() {
		return period;
	}

	public int getOffset() {
		return offset;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public float getRatio() {
		return ratio;
	}

	public int getThreshold() {
		return threshold;
	}

	public int getCount() {
		return count;
	}

	public int getLimit() {
		return limit;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}
}
