package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.dataquery.IEssCubeView;
import com.essbase.api.dataquery.IEssGridView;
import com.essbase.api.dataquery.IEssOpRetrieve;
import com.essbase.api.datasource.IEssCube;
import com.renrarix.essbase.primitives.CubeTarget;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for performing retrieves on Essbase cubes.
 * <p>
 * The first member of the String array pov is placed on the grid at {1,0};
 * the remaining members follow on the first row starting from {0,1}.
 */
public class ValueRetrieve implements QuickCubeOp.CubeOpDelegate<Double> {
	private static final Logger logger = LoggerFactory
			.getLogger(ValueRetrieve.class);

	private String[] pov;

	/**
	 * Constructor used to create a value retrieve operation for Essbase to run.
	 * 
	 * @param members
	 *            The collection of strings to retrieve.
	 */
	public ValueRetrieve(Collection<String> members) {
		this(members.toArray(new String[] {}));
		logger.info("Came in: {}", members);
	}

	/**
	 * Constructor that creates the object with the arguments inserted into the
	 * String array pov.
	 * 
	 * @param members
	 *            The arguments used to create the String array.
	 */
	public ValueRetrieve(String... members) {
		logger.info("ValueRetrieve loaded with members: {}", members.length);
		this.pov = members;
	}

	@Override
	public Double run(IEssCube cube) throws EssException {
		IEssCubeView cubeView = cube.openCubeView("ValueRetriever");
		try {
			IEssGridView gridView = cubeView.getGridView();

			// Two rows, one column per member and at least two. For example, pov {"Sales","Jan","Actual"}
			// puts Sales at {1,0}, Jan at {0,1} and Actual at {0,2}, and the value is read from {1,1}.
			// An empty pov throws at pov[0].
			gridView.setSize(2, Math.max(2, pov.length));

			// We can play around with this to check anything we want
			gridView.setValue(1, 0, pov[0]);
			for (int pageColumn = 1; pageColumn < pov.length; pageColumn++) {
				gridView.setValue(0, pageColumn, pov[pageColumn]);
			}
			
			IEssOpRetrieve retrieve = cubeView.createIEssOpRetrieve();
			cubeView.performOperation(retrieve);

			// Null signals a missing cell, which keeps it distinct from a stored 0.0.
			Double value = null;

			// Content type 7 marks a missing cell, which stays null
			if (gridView.getCellContentType(1, 1) != 7) {
				value = gridView.getDoubleValue(1, 1);
			}

			return value;
		} finally {
			cubeView.close();
		}
	}

	/**
	 * Each call signs on and off through QuickCubeOp.
	 */
	public Double get(CubeTarget cubeTarget) throws EssException {
		return QuickCubeOp.execute(cubeTarget, this);
	}

}
