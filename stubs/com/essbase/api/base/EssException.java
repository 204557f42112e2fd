// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.base;

/** A failure reported by the Essbase API. */
public class EssException extends Exception {
	/** The stand-in's messages are all in resource 1, com.essbase.services.olap.ServicesOlap. */
	public static final int MESSAGE_RESOURCE = 1;

	private final String logMessage;
	private final String errKey;
	private final Object[] args;

	public EssException(String message) {
		this(message, null, null, null);
	}

	public EssException(String message, String logMessage, String errKey, Object[] args) {
		super(message);
		this.logMessage = logMessage;
		this.errKey = errKey;
		this.args = args;
	}

	/** The stand-in's own failure: the message of that number, formatted with the arguments. */
	public static EssException of(String errKey, Object... args) {
		return new EssException(EssGeneralMessage.getSystemMessageString(errKey, args, MESSAGE_RESOURCE),
				null, errKey, args);
	}

	public String getLogMessage() {
		return logMessage;
	}

	public String getErrKey() {
		return errKey;
	}

	public Object[] getArgs() {
		return args;
	}

	public int getMessageResource() {
		return MESSAGE_RESOURCE;
	}
}
