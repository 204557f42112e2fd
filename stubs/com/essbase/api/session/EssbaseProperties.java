// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.session;

/** Settings of the API, read from system properties. */
public class EssbaseProperties {
	/** True when the system property essbase.useServerClassLoader is "true". */
	public static boolean useServerClassLoader() {
		return Boolean.getBoolean("essbase.useServerClassLoader");
	}
}
