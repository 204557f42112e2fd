/*
 * Runs the Essbase helpers against the sample data file on the class path, signed on either as an
 * administrator or as a viewer who is denied some cells. The tests check cell reads, access
 * checks, outline walks and member properties. They also check that refused sign-ons, helpers and
 * templates leave no session open on the thread.
 */
package com.renrarix.essbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.essbase.api.base.EssException;
import com.essbase.api.datasource.IEssOlapServer;
import com.essbase.api.metadata.IEssMember;
import com.essbase.api.session.EssOrbPlugin;
import com.essbase.api.session.IEssbase;
import com.renrarix.essbase.primitives.CubeTarget;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The helpers' jobs against the stand-in server's sample (stubs/essbase-sample.txt). */
public class EssbaseHelpersTest {
	private static final CubeTarget ADMIN = target("admin", "password");
	private static final CubeTarget VIEWER = target("viewer", "viewpass");

	private static CubeTarget target(String user, String password) {
		// Both targets share the server, application and cube, so only the credentials decide
		// which cells are hidden.
		return new CubeTarget("localhost", user, password, false, "Sample", "Basic");
	}

	@Test
	public void valueRetrieveReadsStoredCellsAndNullForMissing() throws EssException {
		assertEquals(678.0, new ValueRetrieve("Sales", "Jan", "Cola", "Actual").get(ADMIN), 0.0);
		// Year and Product stand at their top members
		assertEquals(2150.0, new ValueRetrieve("Sales", "Actual").get(ADMIN), 0.0);
		// No value is stored for this cell, so the read yields null rather than 0.
		assertNull(new ValueRetrieve("COGS", "Feb", "Cola", "Actual").get(ADMIN));
	}

	@Test
	public void cellAccessCheckerTellsDeniedCells() throws EssException {
		assertTrue(new CellAccessChecker("Sales", "Jan", "Cola", "Actual").get(VIEWER));
		// Deny entries are keyed by user, so the viewer is refused the Budget cell that the admin
		// may read.
		assertFalse(new CellAccessChecker("Sales", "Jan", "Cola", "Budget").get(VIEWER));
		assertTrue(new CellAccessChecker("Sales", "Jan", "Cola", "Budget").get(ADMIN));
	}

	@Test
	public void descendantsComeInOutlineOrder() throws EssException {
		// The outline is walked in preorder, so DietCola appears twice: stored under Colas and
		// shared under Diet.
		String[] product = { "Colas", "Cola", "DietCola", "Diet", "DietCola" };
		assertArrayEquals(product, OutlineUtil.descendants(ADMIN, "Product"));
		IEssMember[] members = OutlineUtil.membersFor(ADMIN, "Product");
		assertEquals(product.length, members.length);
		// Index 3 is Diet because Colas and its two children come first.
		assertEquals("Diet", members[3].getName());
		// A leaf yields an empty array, while an unknown name throws.
		assertEquals(0, OutlineUtil.descendants(ADMIN, "Cola").length);
		assertThrows(EssException.class, () -> OutlineUtil.descendants(ADMIN, "Pepsi"));
		assertThrows(EssException.class, () -> OutlineUtil.membersFor(ADMIN, "Pepsi"));
	}

	@Test
	public void memberPropertiesComeFromTheOutline() throws EssException {
		IEssMember[] members = OutlineUtil.membersFor(ADMIN, "Product");
		Map<String, Object> colas = MemberUtil.getMemberProperties(members[0]);
		assertEquals("Colas", colas.get("name"));
		assertEquals("Product", colas.get("parent"));
		assertEquals(2, colas.get("child_count"));
		// Colas stands one level above its leaf children, so its level is 1.
		assertEquals(1, colas.get("level_number"));
		assertEquals(10, colas.get("member_number"));
		assertEquals("Colas", colas.get("unique_name"));
		assertEquals("STORE_DATA", colas.get("share"));
		// members[4] is the shared DietCola, so its unique name is qualified by its parent.
		Map<String, Object> shared = MemberUtil.getMemberProperties(members[4]);
		assertEquals("Diet", shared.get("parent"));
		assertEquals("[Diet].[DietCola]", shared.get("unique_name"));
		assertEquals("SHARED_MEMBER", shared.get("share"));
	}

	@Test
	public void quickCubeOpRefusesAWrongPasswordOrCube() {
		// A wrong password fails the sign-on and an unknown cube fails getCube, and both surface
		// as EssException.
		assertThrows(EssException.class, () -> new ValueRetrieve("Sales").get(target("admin", "wrong")));
		assertThrows(EssException.class, () -> new ValueRetrieve("Sales").get(
				new CubeTarget("localhost", "admin", "password", false, "Sample", "Nope")));
	}

	@Test
	public void serverOpHelperTestsTheConnectionAndSignsOff() throws EssException {
		ServerOpHelper.testConnection(ADMIN);
		// testConnection signs off after its check, so no session stays on the thread, even when
		// the sign-on is refused.
		assertNull(EssOrbPlugin.getUserSessionId());
		assertThrows(EssException.class, () -> ServerOpHelper.testConnection(target("admin", "wrong")));
		assertNull(EssOrbPlugin.getUserSessionId());
	}

	@Test
	public void templatesRunOperationsAndSignOffOnClose() throws Exception {
		try (EssCubeTemplate template = new EssCubeTemplate(IEssbase.Home.create(EssbaseUtils.VERSION), ADMIN)) {
			// The template signs on when it is built and holds the session until close.
			assertNotNull(EssOrbPlugin.getUserSessionId());
			assertEquals(270.0, template.exec(new ValueRetrieve("COGS", "Jan", "Cola", "Actual")), 0.0);
		}
		assertNull(EssOrbPlugin.getUserSessionId());
		try (EssServerTemplate template = new EssServerTemplate(ADMIN)) {
			// getName returns the server name read from the data file, not the name in the target.
			assertEquals("localhost", template.exec(IEssOlapServer::getName));
		}
		assertNull(EssOrbPlugin.getUserSessionId());
	}

	@Test
	public void quickValueRetrieveReadsTheStoredCell() throws EssException {
		assertEquals(678.0, new QuickValueRetrieve().retrieveCell(ADMIN, List.of("Sales", "Jan", "Cola", "Actual")), 0.0);
	}
}
