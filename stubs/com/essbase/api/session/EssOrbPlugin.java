// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.session;

/** Tells which session is open on the calling thread. */
public class EssOrbPlugin {
	static final ThreadLocal<String> USER_SESSION_ID = new ThreadLocal<>();

	/** The id of the session open on the calling thread, or null. */
	public static String getUserSessionId() {
		return USER_SESSION_ID.get();
	}
}
