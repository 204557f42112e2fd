// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.base;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Texts of the server's messages, by key. */
public class EssGeneralMessage {
	/**
	 * The text of the message with that key, formatted with the arguments, or null for an unknown
	 * key. The stand-in has one resource, so the resource number is not read.
	 */
	public static String getSystemMessageString(String key, Object[] args, int resource) {
		ResourceBundle messages = ResourceBundle.getBundle("com.essbase.services.olap.ServicesOlap");
		return key != null && messages.containsKey(key)
				? MessageFormat.format(messages.getString(key), args) : null;
	}
}
