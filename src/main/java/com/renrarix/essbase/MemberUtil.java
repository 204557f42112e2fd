/*
 * Copies a member's outline properties into a new map under fixed snake_case keys, giving callers
 * one flat, mutable record per member; numeric values are boxed and the share option becomes its
 * string form.
 */
package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.metadata.IEssMember;

import java.util.HashMap;
import java.util.Map;

public class MemberUtil {
	public static Map<String, Object> getMemberProperties(IEssMember member) throws EssException {
		Map<String, Object> props = new HashMap<>();
		props.put("name", member.getName());
		props.put("child_count", member.getChildCount());
		props.put("parent", member.getParentMemberName());
		props.put("unique_name", member.getUniqueName());
		props.put("member_number", member.getMemberNumber());
		props.put("level_number", member.getLevelNumber());
		props.put("share", member.getShareOption().toString());

		return props;
	}
}
