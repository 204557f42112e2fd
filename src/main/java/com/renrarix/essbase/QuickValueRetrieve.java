package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.renrarix.essbase.primitives.CubeTarget;

import java.util.Collection;

/** This class should be deprecated and removed. */
@Deprecated
public class QuickValueRetrieve {

	/** Retrieves the cell through ValueRetrieve, which should be used instead. */
	public Double retrieveCell(CubeTarget cubeTarget, Collection<String> pov)
			throws EssException {
		return new ValueRetrieve(pov).get(cubeTarget);
	}

}
