package com.renrarix.essbase.primitives;

/** A cube of an application on an Essbase server, with the credentials to reach it. */
public class CubeTarget extends ServerTarget {
	private final String app;
	private final String cube;

	/**
	 * No argument is checked here; null or empty app and cube names are stored as given.
	 */
	public CubeTarget(String server, String username, String password,
			boolean passwordToken, String app, String cube) {
		super(server, username, password, passwordToken);
		this.app = app;
		this.cube = cube;
	}

	public String getApp() {
		return app;
	}

	public String getCube() {
		return cube;
	}
}
