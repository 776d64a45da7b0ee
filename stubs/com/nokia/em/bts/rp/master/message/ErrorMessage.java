// Stand-in for the maker's framework message by which the BTS reports the outcome of a request; only the members this project calls.
package com.nokia.em.bts.rp.master.message;

/**
 * The BTS's answer with an error code: SUCCESS means the request was accepted or done.
 * A pending answer says that the request goes on and a further answer follows.
 */
public class ErrorMessage extends Message {

	public static final int SUCCESS = 36;

	private final int errorCode;
	private final String description;
	private final boolean pending;

	public ErrorMessage(int scenarioId, int errorCode) {
		this(scenarioId, errorCode, null, false);
	}

	public ErrorMessage(int scenarioId, int errorCode, String description, boolean pending) {
		super(scenarioId);
		this.errorCode = errorCode;
		this.description = description;
		this.pending = pending;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSuccess() {
		return errorCode == SUCCESS;
	}

	/** True if a further answer follows. */
	public boolean isPending() {
		return pending;
	}

	/** Same as getErrorCode. */
	public int getError() {
		return errorCode;
	}

	/** Same as getErrorCode. */
	public int getCause() {
		return errorCode;
	}

	/** Same as getDescription. */
	public String getErrorDescription() {
		return description;
	}

	/** Same as getDescription. */
	public String getErrorText() {
		return description;
	}

	/** Same as isSuccess. */
	public boolean isSuccessful() {
		return isSuccess();
	}

	/** Same as isSuccess. */
	public boolean isOk() {
		return isSuccess();
	}

	/** Same as isSuccess. */
	public boolean isPositive() {
		return isSuccess();
	}

	/** Same as isSuccess. */
	public boolean isAccepted() {
		return isSuccess();
	}

	/** Same as isSuccess: the BTS can go on after the request. */
	public boolean isRecoverable() {
		return isSuccess();
	}

	/** Same as isPending. */
	public boolean isPartialResult() {
		return pending;
	}
}
