/*
 * Lists the descendants of a named member in a cube outline, either as member objects or as names.
 * membersFor hands its query to QuickCubeOp.execute, which owns sign-on and sign-off, while
 * descendants repeats the same sign-on, query and sign-off inline. Both copy the selection's
 * iterator into an array in iterator order.
 */
package com.renrarix.essbase;

import com.essbase.api.base.EssException;
import com.essbase.api.base.IEssIterator;
import com.essbase.api.datasource.IEssCube;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.metadata.IEssMember;
import com.essbase.api.metadata.IEssMemberSelection;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.CubeTarget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutlineUtil {
	private static final Logger logger = LoggerFactory.getLogger(OutlineUtil.class);

	public static IEssMember[] membersFor(CubeTarget cubeTarget, final String memberName) throws EssException {
		return QuickCubeOp.execute(cubeTarget, new QuickCubeOp.CubeOpDelegate<IEssMember[]>() {
			@Override
			public IEssMember[] run(IEssCube cube) throws EssException {
				IEssMemberSelection selection = cube.openMemberSelection(memberName);
				// Query type 3 selects the descendants of the member
				selection.executeQuery(memberName, 3, 0, null, null, null);
				IEssIterator iterator = selection.getMembers();
				// Copying into an array here collects the members before execute disconnects in
				// its finally block.
				return memberIteratorToMembers(iterator);
			}
		});
	}

	public static String[] descendants(CubeTarget cubeTarget, String member) throws EssException {
		IEssbase essbase = null;
		IEssOlapServer olapServer = null;
		try {
			// Get the local essbase instance
			essbase = IEssbase.Home.create("11.1.2.4");

			// Sign onto Essbase server and get application
			olapServer = essbase.signOn(cubeTarget.getUsername(), cubeTarget.getPassword(), false, null, "embedded", cubeTarget.getServer());
			IEssCube cube = olapServer.getApplication(cubeTarget.getApp()).getCube(cubeTarget.getCube());

			IEssMemberSelection selection = cube.openMemberSelection(member);
			// Same descendants query as membersFor; getCountMembers below is only logged, and the
			// array size comes from the iterator.
			selection.executeQuery(member, 3, 0, null, null, null);
			logger.info("Member count: {}", selection.getCountMembers());

			return memberIteratorToNames(selection.getMembers());
		} finally {
			// Sign-off EssExceptions are logged and swallowed so they do not replace the query's
			// result or its exception.
			try {
				// Sign off Essbase
				logger.info("Signing off Essbase");
				if (olapServer != null) {
					olapServer.disconnect();
				}
				if (essbase != null) {
					essbase.signOff();
				}
			} catch (EssException e) {
				logger.error("Error signing off Essbase: {}", e.getMessage());
			}
		}
	}

	private static String[] memberIteratorToNames(IEssIterator iterator) throws EssException {
		// Sized from getCount, so a member with no descendants yields an empty array.
		String[] memberNames = new String[iterator.getCount()];
		for (int index = 0; index < iterator.getCount(); index++) {
			// Each element is cast to IEssMember; any other element type throws
			// ClassCastException.
			IEssMember currentMember = (IEssMember) iterator.getAt(index);
			memberNames[index] = currentMember.getName();
		}
		return memberNames;
	}

	private static IEssMember[] memberIteratorToMembers(IEssIterator iterator) throws EssException {
		IEssMember[] members = new IEssMember[iterator.getCount()];
		for (int index = 0; index < iterator.getCount(); index++) {
			members[index] = (IEssMember) iterator.getAt(index);
		}
		return members;
	}
}
