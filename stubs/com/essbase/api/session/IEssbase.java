// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.session;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssOlapServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** One API instance: it signs on to servers and keeps the sessions it opened until sign-off. */
public class IEssbase {
	private final List<IEssSession> sessions = new ArrayList<>();

	/** Makes API instances. */
	public static class Home {
		public static IEssbase create(String version) {
			return new IEssbase();
		}
	}

	/**
	 * Signs on to the server and opens a session, which becomes the calling thread's. The
	 * userNameAs and provider are not read by the stand-in.
	 */
	public IEssOlapServer signOn(String user, String password, boolean isPasswordToken,
			String userNameAs, String provider, String server) throws EssException {
		IEssOlapServer olapServer = new IEssOlapServer(user, password, isPasswordToken, server);
		IEssSession session = new IEssSession(UUID.randomUUID().toString(), user);
		sessions.add(session);
		EssOrbPlugin.USER_SESSION_ID.set(session.getId());
		return olapServer;
	}

	/** Closes every session this instance opened. */
	public void signOff() throws EssException {
		for (IEssSession session : sessions) {
			if (session.getId().equals(EssOrbPlugin.getUserSessionId())) {
				EssOrbPlugin.USER_SESSION_ID.remove();
			}
		}
		sessions.clear();
	}

	/** The user of the latest open session, or null when none is open. */
	public String getUserName() throws EssException {
		return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1).getUserName();
	}

	public IEssSession[] getSessions() throws EssException {
		return sessions.toArray(new IEssSession[0]);
	}
}
