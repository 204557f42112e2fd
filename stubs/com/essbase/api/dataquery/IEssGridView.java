// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.dataquery;

import com.essbase.api.base.EssException;

/** The grid of a cube view: member names in row 0 and column 0, data cells beyond. */
public class IEssGridView {
	/** Content types of data cells after a retrieve. */
	public static final int CELL_DATA = 1, CELL_MISSING = 7, CELL_NO_ACCESS = 9;

	String[][] text = new String[0][0];
	int[][] contentType = new int[0][0];
	double[][] value = new double[0][0];

	/** Makes the grid that size, empty. */
	public void setSize(int rows, int columns) throws EssException {
		text = new String[rows][columns];
		contentType = new int[rows][columns];
		value = new double[rows][columns];
	}

	public void setValue(int row, int column, String text) throws EssException {
		this.text[row][column] = text;
	}

	public int getCellContentType(int row, int column) throws EssException {
		return contentType[row][column];
	}

	public double getDoubleValue(int row, int column) throws EssException {
		return value[row][column];
	}
}
