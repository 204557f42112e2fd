package com.renrarix.essbase;

/** Currently used as a quick place to put constants. */
public class EssbaseUtils {
	public static final String VERSION = "11.1.2.3";
}
