// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.dataquery;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssCube;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A view of a cube through one grid. */
public class IEssCubeView {
	private final IEssCube cube;
	private final IEssGridView grid = new IEssGridView();

	public IEssCubeView(IEssCube cube) {
		this.cube = cube;
	}

	public IEssGridView getGridView() throws EssException {
		return grid;
	}

	public IEssOpRetrieve createIEssOpRetrieve() throws EssException {
		return new IEssOpRetrieve();
	}

	/**
	 * Retrieves each data cell: row 1 and below, column 1 and beyond, at the intersection of the
	 * member in column 0 of its row and every member in row 0.
	 */
	public void performOperation(IEssOpRetrieve operation) throws EssException {
		for (int row = 1; row < grid.text.length; row++) {
			List<String> members = new ArrayList<>(Arrays.asList(grid.text[0]));
			members.add(grid.text[row][0]);
			List<String> cell = cube.cellOf(members);
			Double stored = cube.valueAt(cell);
			int type = !cube.readable(cell) ? IEssGridView.CELL_NO_ACCESS
					: stored == null ? IEssGridView.CELL_MISSING : IEssGridView.CELL_DATA;
			for (int column = 1; column < grid.text[row].length; column++) {
				grid.contentType[row][column] = type;
				grid.value[row][column] = type == IEssGridView.CELL_DATA ? stored : 0;
			}
		}
	}

	/** Ends the view; the stand-in holds nothing for it on the server. */
	public void close() throws EssException {
	}
}
