// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.datasource;

import com.essbase.api.base.EssException;
import com.essbase.api.dataquery.IEssCubeView;
import com.essbase.api.metadata.IEssMember;
import com.essbase.api.metadata.IEssMemberSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A cube as seen by the signed-on user: its outline, its stored cells and the cells hidden from users. */
public class IEssCube {
	private final String user;
	/** The nameless root above the dimensions. */
	private final IEssMember outline = new IEssMember(null, null, false);
	private final Map<String, IEssMember> stored = new HashMap<>();
	final Map<List<String>, Double> values = new HashMap<>();
	/** Each entry is a user name, a tab, and a cell that user may not read. */
	final Set<String> denied = new HashSet<>();

	IEssCube(String user) {
		this.user = user;
	}

	void add(String name, String parent, boolean shared) throws EssException {
		IEssMember member = new IEssMember(name, parent == null ? outline : member(parent), shared);
		if (!shared) {
			stored.put(name, member);
		}
	}

	/** The stored member of that name. */
	public IEssMember member(String name) throws EssException {
		IEssMember member = stored.get(name);
		if (member == null) {
			throw EssException.of("1004", name);
		}
		return member;
	}

	/**
	 * The cell at the intersection of those members, one member a dimension in outline order; a
	 * dimension that none of them names stands at its top member. Null and empty names are passed
	 * over.
	 */
	public List<String> cellOf(List<String> memberNames) throws EssException {
		Map<String, String> cell = new LinkedHashMap<>();
		for (IEssMember dimension : outline.children()) {
			cell.put(dimension.getName(), dimension.getName());
		}
		for (String name : memberNames) {
			if (name != null && !name.isEmpty()) {
				cell.put(member(name).dimension().getName(), name);
			}
		}
		return new ArrayList<>(cell.values());
	}

	/** The value stored at the cell, or null. */
	public Double valueAt(List<String> cell) {
		return values.get(cell);
	}

	public boolean readable(List<String> cell) {
		return !denied.contains(user + "\t" + cell);
	}

	public IEssMemberSelection openMemberSelection(String name) throws EssException {
		return new IEssMemberSelection(this);
	}

	public IEssCubeView openCubeView(String name) throws EssException {
		return new IEssCubeView(this);
	}
}
