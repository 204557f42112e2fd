// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.services.olap.main;

import com.essbase.api.base.EssException;

/** A failure reported by the server's native interface, by key or by error number. */
public class EssMAPIException extends Exception {
	private final String errKey;
	private final int errorNo;
	private final Object[] args;

	public EssMAPIException(String message, String errKey, int errorNo, Object[] args) {
		super(message);
		this.errKey = errKey;
		this.errorNo = errorNo;
		this.args = args;
	}

	public String getErrKey() {
		return errKey;
	}

	public int getErrorNo() {
		return errorNo;
	}

	public Object[] getArgs() {
		return args;
	}

	public int getMessageResource() {
		return EssException.MESSAGE_RESOURCE;
	}
}
