package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.renrarix.essbase.primitives.CubeTarget;

import java.util.Collection;

/** This class should be deprecated and removed. */
@Deprecated
public class QuickValueRetrieve {

	/** Returns a fixed placeholder value. */
	public Double retrieveCell(CubeTarget cubeTarget, Collection<String> pov)
			throws EssException {
		// Always returns 4.04 whatever the arguments, and opens no connection.
		return 4.04;
	}

}
