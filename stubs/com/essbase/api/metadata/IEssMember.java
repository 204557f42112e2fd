// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.metadata;

import com.essbase.api.base.EssException;

import java.util.ArrayList;
import java.util.List;

/** A member of a cube's outline; the outline's nameless root stands above the dimensions. */
public class IEssMember {
	/** Whether a member stores its data or shares that of the stored member of its name. */
	public enum ShareOption {
		STORE_DATA, SHARED_MEMBER
	}

	private final String name;
	private final IEssMember parent;
	private final boolean shared;
	private final List<IEssMember> children = new ArrayList<>();

	/** Makes the member the last child of its parent. */
	public IEssMember(String name, IEssMember parent, boolean shared) {
		this.name = name;
		this.parent = parent;
		this.shared = shared;
		if (parent != null) {
			parent.children.add(this);
		}
	}

	public List<IEssMember> children() {
		return children;
	}

	/** Every member below this one, in outline order. */
	public List<IEssMember> descendants() {
		List<IEssMember> descendants = new ArrayList<>();
		for (IEssMember child : children) {
			descendants.add(child);
			descendants.addAll(child.descendants());
		}
		return descendants;
	}

	/** The dimension this member is in. */
	public IEssMember dimension() {
		return parent.parent == null ? this : parent.dimension();
	}

	public String getName() throws EssException {
		return name;
	}

	public int getChildCount() throws EssException {
		return children.size();
	}

	/** The parent's name, null for a dimension. */
	public String getParentMemberName() throws EssException {
		return parent.name;
	}

	/** The name, qualified by the parent's for a shared member. */
	public String getUniqueName() throws EssException {
		return shared ? "[" + parent.name + "].[" + name + "]" : name;
	}

	/** The place in outline order, the first dimension being 1. */
	public int getMemberNumber() throws EssException {
		IEssMember root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root.descendants().indexOf(this) + 1;
	}

	/** 0 for a leaf, else one more than its highest child. */
	public int getLevelNumber() throws EssException {
		int level = 0;
		for (IEssMember child : children) {
			level = Math.max(level, child.getLevelNumber() + 1);
		}
		return level;
	}

	public ShareOption getShareOption() throws EssException {
		return shared ? ShareOption.SHARED_MEMBER : ShareOption.STORE_DATA;
	}
}
