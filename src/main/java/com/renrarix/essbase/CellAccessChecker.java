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

/** Class to perform before retrieves. */
public class CellAccessChecker
		implements QuickCubeOp.CubeOpDelegate<Boolean> {
	private static final Logger logger = LoggerFactory
			.getLogger(CellAccessChecker.class);

	private String[] pov;

	public CellAccessChecker(Collection<String> members) {
		this(members.toArray(new String[] {}));
		logger.info("Came in: {}", members);
	}

	public CellAccessChecker(String... members) {
		logger.info("ValueRetrieve loaded with members: {}", members.length);
		this.pov = members;
	}

	@Override
	public Boolean run(IEssCube cube) throws EssException {
		IEssCubeView cubeView = cube.openCubeView("ValueRetriever");
		try {
			IEssGridView gridView = cubeView.getGridView();

			// The grid has two rows and one column per member, at least two. pov[0] goes in the lower
			// row and the rest go across the top row, so the data cell read is always {1,1}. An empty
			// pov throws at pov[0].
			gridView.setSize(2, Math.max(2, pov.length));

			// We can play around with this to check anything we want
			gridView.setValue(1, 0, pov[0]);
			for (int pageColumn = 1; pageColumn < pov.length; pageColumn++) {
				gridView.setValue(0, pageColumn, pov[pageColumn]);
			}
			IEssOpRetrieve retrieve = cubeView.createIEssOpRetrieve();
			cubeView.performOperation(retrieve);

			// Content type 9 marks a cell the user has no access to
			boolean noAccess = gridView.getCellContentType(1, 1) == 9;

			// True for any content type at {1,1} other than the no-access type.
			return !noAccess;
		} finally {
			cubeView.close();
		}
	}

	/**
	 * Each call signs on and off through QuickCubeOp, so calls share no connection.
	 */
	public Boolean get(CubeTarget cubeTarget) throws EssException {
		return QuickCubeOp.execute(cubeTarget, this);
	}
}
