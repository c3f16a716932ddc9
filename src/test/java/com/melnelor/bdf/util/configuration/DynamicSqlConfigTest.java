/*
 * Tests DynamicSqlConfig against sql/users.xml on the test class path. It covers SQL built from
 * filter, option and order keys, argument building from a request-like map, and order clauses. It
 * also checks that an edited file is read again. The shared users config is loaded once, and each
 * test only reads it.
 */
package com.melnelor.bdf.util.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.TestApplication;
import com.melnelor.bdf.util.date.DateUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DynamicSqlConfigTest {

	private static DynamicSqlConfig users;

	@BeforeAll
	static void load() {
		// Touching CONTEXT forces TestApplication's static setup to run before the first config
		// read.
		assertTrue(TestApplication.CONTEXT.isActive());
		// Leading and trailing slashes on the directory are accepted, like the bare "sql" used
		// elsewhere.
		users = DynamicSqlConfig.getConfigInfo("/sql/", "users.xml", "users");
	}

	@Test
	void composesSqlOrderAndArguments() {
		// The spacing is exact: the doubled spaces come from the joined pieces, and the name
		// filter brings in the dept join.
		assertEquals("select u.* from app.users u  join app.dept d on d.id = u.dept_id  where 1=1 and u.name like :name",
				users.mixSql(List.of("name"), null, null));
		assertEquals(" order by u.name desc", users.getOrderSql(List.of("byName")));
		Map<String, Object> args = users.buildArgs(Map.of("NAME", "bob"));
		// The key NAME matches the filter name ignoring case, and the value is wrapped in % for
		// the like.
		assertEquals(Map.of("name", "%bob%"), args);
	}

	@Test
	void optionsComeFromOptionKeysFiltersAndOrders() {
		String bare = "select u.* from app.users u   where 1=1";
		// The ids filter adds its condition but no join.
		assertEquals(bare + " and u.id in (:ids)", users.mixSql(List.of("ids"), null, null));
		// The dept option alone adds the join, giving the name SQL without its condition.
		assertEquals(users.mixSql(List.of("name"), null, null).replace(" and u.name like :name", ""),
				users.mixSql(null, List.of("dept"), null));
		assertEquals(users.mixSql(null, List.of("dept"), null), users.mixSql(null, null, List.of("byDept")));
		// byDept pulls in the dept join, while byName adds nothing to the statement.
		assertEquals(bare, users.mixSql(null, null, List.of("byName")));
		// Unlike mixSql, this form leaves the ??dept marker unexpanded, puts the two strings
		// around the filter text and skips the unknown key.
		assertEquals("select u.* from app.users u ??dept where 1=1 before and d.no = :deptNo after",
				users.getMixSqlStr(List.of("deptNo", "unknown"), "before", "after"));
	}

	@Test
	void buildArgsFoldsCaseDropsBlanksAndConvertsTypes() {
		Map<String, Object> in = new HashMap<>();
		in.put("IDS", "1,x,3");
		in.put("DeptNo", "7");
		in.put("since", "2024-01-02");
		in.put("name", "  ");
		in.put("other", "kept out");
		Map<String, Object> args = users.buildArgs(in);
		// The blank name and the unlisted key are dropped, leaving three arguments.
		assertEquals(3, args.size());
		// The unparseable x is dropped from "1,x,3"; when no part parses, as with "x,y" below, the
		// argument is null.
		assertArrayEquals(new Integer[] { 1, 3 }, (Integer[]) args.get("ids"));
		// Stored under the configured spelling deptNo and converted to the Integer 7.
		assertEquals(7, args.get("deptNo"));
		assertEquals(DateUtil.toDate("2024-01-02"), args.get("since"));
		assertNull(users.buildArgs(Map.of("ids", "x,y")).get("ids"));
		// A null input gives an empty map, not null.
		assertTrue(users.buildArgs(null).isEmpty());
	}

	@Test
	void orderSqlFromArgumentsAppendAndArgs() {
		// Map.of has no fixed order, so the clause order here comes from the config and not from
		// the keys.
		assertEquals(" order by u.name desc,d.no", users.getOrderSql(Map.of("byDept", 1, "byName", 1)));
		// With no known key, the default " order by u.id" is used.
		assertEquals(" order by u.id", users.getOrderSql(Map.of("other", 1)));
		assertEquals(" order by u.id", users.getOrderSql(List.of()));
		assertEquals(" order by u.id", users.getOrderSql(List.of("unknown")));
		DynamicSqlConfig appended = DynamicSqlConfig.getConfigInfo("sql/users.xml").get("appended");
		// The default id order comes first, then the chosen n order.
		assertEquals(" order by id,name desc", appended.getOrderSql(List.of("n")));
		// The two spellings yield a single byName.
		assertEquals(List.of("byName"), users.buildOrderArgs(List.of("byname", "byName")));
	}

	@Test
	void editedFileIsReadAgainUnderBothForms() throws Exception {
		// A directory with a space in its name, beside users.xml in the test output, checks that
		// such paths are read.
		File dir = new File(new File(getClass().getResource("/sql/users.xml").toURI()).getParentFile(), "edit me");
		dir.mkdirs();
		File file = new File(dir, "edited.xml");
		String xml = "<dataSql><config name=\"e\"><sql>select %d</sql></config></dataSql>";
		for (int i = 0; i < 2; i++) {
			Files.writeString(file.toPath(), String.format(xml, i));
			// The time moves forward 5 seconds each round, so the second write looks newer even
			// inside the file system's timestamp resolution.
			file.setLastModified(System.currentTimeMillis() + i * 5000);
			assertEquals("select " + i, DynamicSqlConfig.getConfigInfo("sql/edit me", "edited.xml", "e").getSqlStr());
			// Both the three-argument form and the whole-path form must see the new content.
			assertEquals("select " + i, DynamicSqlConfig.getConfigInfo("sql/edit me/edited.xml").get("e").getSqlStr());
		}
	}

	@Test
	void getValueConvertsByDtype() {
		assertEquals(5, DynamicSqlConfig.getValue("5", "integer"));
		// An integer that fails to parse gives -1, and a null dtype gives the value as a string.
		assertEquals(-1, DynamicSqlConfig.getValue("x", "integer"));
		assertEquals("5", DynamicSqlConfig.getValue(5, null));
		assertEquals(Timestamp.valueOf("2024-01-02 10:00:00"), DynamicSqlConfig.getValue("2024-01-02 10:00:00", "time"));
		assertArrayEquals(new String[] { "a", "b" }, (String[]) DynamicSqlConfig.getValue("a, b", "stringarray"));
	}

	@Test
	void missingFileOrConfigGivesNull() {
		// Neither a missing file nor a missing config name throws; each gives null.
		assertNull(DynamicSqlConfig.getConfigInfo("sql", "none.xml", "users"));
		assertNull(DynamicSqlConfig.getConfigInfo("sql", "users.xml", "none"));
	}
}
