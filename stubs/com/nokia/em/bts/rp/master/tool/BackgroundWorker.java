// Stand-in for the maker's framework background task in the construct() form; only the members this project calls.
package com.nokia.em.bts.rp.master.tool;

/** A WorkerThread whose work is construct(). */
public abstract class BackgroundWorker extends WorkerThread {

	public abstract Object construct();

	@Override
	protected Object execute() {
		return construct();
	}
}
