/*
 * Immutable snapshot of thirteen test settings reported by the BTS, held next to the scenario id
 * kept by BaseMessage: three flags, one float ratio, two long times and seven ints. Each value is
 * set once in the constructor and read through its own getter; nothing is derived here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/** Settings of a running BTS test, as the BTS reports them. */
public class TestSettingsMessage extends BaseMessage {

	private final boolean active;
	private final boolean enabled;
	private final boolean locked;
	private final int threshold;
	private final float ratio;
	private final int weight;
	private final long startTime;
	private final long endTime;
	private final int interval;
	private final int delay;
	private final int timeout;
	private final int count;
	private final int index;

	/**
	 * Values are stored in parameter order without validation, so startTime may exceed endTime and
	 * ints may be negative. Many int and long parameters sit side by side, so swapping two of the
	 * same type compiles without warning.
	 */
	public TestSettingsMessage(int scenarioId, boolean active, boolean enabled, boolean locked, int threshold,
			float ratio, int weight, long startTime, long endTime, int interval, int delay, int timeout, int count,
			int index) {
		super(scenarioId);
		this.active = active;
		this.enabled = enabled;
		this.locked = locked;
		this.threshold = threshold;
		this.ratio = ratio;
		this.weight = weight;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
		this.delay = delay;
		this.timeout = timeout;
		this.count = count;
		this.index = index;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getThreshold() {
		return threshold;
	}

	public float getRatio() {
		return ratio;
	}

	public int getWeight() {
		return weight;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getInterval() {
		return interval;
	}

	public int getDelay() {
		return delay;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getCount() {
		return count;
	}

	public int getIndex() {
		return index;
	}
}
