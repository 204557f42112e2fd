// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.metadata;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssIterator;
import com.essbase.api.datasource.IEssCube;

import java.util.ArrayList;
import java.util.List;

/** Members selected from a cube's outline by a query. */
public class IEssMemberSelection {
	/** The query type that selects a member's descendants. */
	public static final int QUERY_DESCENDANTS = 3;

	private final IEssCube cube;
	private List<IEssMember> members = new ArrayList<>();

	public IEssMemberSelection(IEssCube cube) {
		this.cube = cube;
	}

	/** Selects the member's descendants; options, dimension, fields and filter are not read. */
	public void executeQuery(String member, int queryType, int options, String dimension,
			String fields, String filter) throws EssException {
		if (queryType != QUERY_DESCENDANTS) {
			throw EssException.of("1006", queryType);
		}
		members = cube.member(member).descendants();
	}

	public IEssIterator getMembers() throws EssException {
		return new IEssIterator(members);
	}

	public int getCountMembers() throws EssException {
		return members.size();
	}
}
