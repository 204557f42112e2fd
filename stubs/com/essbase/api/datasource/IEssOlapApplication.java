// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.datasource;

import com.essbase.api.base.EssException;

import java.util.HashMap;
import java.util.Map;

/** An application on the server and its cubes. */
public class IEssOlapApplication {
	private final String name;
	final Map<String, IEssCube> cubes = new HashMap<>();

	IEssOlapApplication(String name) {
		this.name = name;
	}

	public IEssCube getCube(String cubeName) throws EssException {
		IEssCube cube = cubes.get(cubeName);
		if (cube == null) {
			throw EssException.of("1003", cubeName, name);
		}
		return cube;
	}
}
