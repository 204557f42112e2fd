package com.renrarix.essbase.primitives;

/** The Essbase server to sign on to, and the credentials to sign on with. */
public class ServerTarget {
	private final String server;
	private final String username;
	/**
	 * Either a password or a sign-on token, as passwordToken tells; stored and returned unchanged.
	 */
	private final String password;
	private final boolean passwordToken;

	/**
	 * @param passwordToken
	 *            true when the password is a sign-on token
	 */
	public ServerTarget(String server, String username, String password,
			boolean passwordToken) {
		// No argument is checked; null values are stored as given.
		this.server = server;
		this.username = username;
		this.password = password;
		this.passwordToken = passwordToken;
	}

	public String getServer() {
		return server;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isPasswordToken() {
		return passwordToken;
	}
}
