// Stand-in for the maker's framework message that tells the BTS which files were fetched; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

import java.util.Arrays;
import java.util.List;

public class FileAckMessage extends Message {

	private final List<String> names;
	private final int btsId;
	private int status = ErrorMessage.SUCCESS;

	public FileAckMessage(int scenarioId, String[] names) {
		this(scenarioId, Arrays.asList(names));
	}

	public FileAckMessage(int scenarioId, List<String> names) {
		this(scenarioId, names, -1);
	}

	public FileAckMessage(int scenarioId, List<String> names, int btsId) {
		super(scenarioId);
		this.names = names;
		this.btsId = btsId;
	}

	public List<String> getNames() {
		return names;
	}

	public int getBtsId() {
		return btsId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
