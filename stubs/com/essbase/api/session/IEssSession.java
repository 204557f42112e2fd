// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.session;

/** A session opened by a sign-on. */
public class IEssSession {
	private final String id;
	private final String userName;

	IEssSession(String id, String userName) {
		this.id = id;
		this.userName = userName;
	}

	String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}
}
