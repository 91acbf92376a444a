/*
 * Runs IN-list queries on table T_IN through HostExample. It checks that short lists return ids in
 * list order through SQL ORDER BY FIELD, and that long lists are handed to an executor. The table,
 * its entity and its fields are static and shared by all tests. The table is recreated once with
 * five rows, where row 5's NUM of 25001 lies outside the 0 to 25000 list the tests build.
 */
package com.im.df.db.mysql.query;

import com.chemaxon.dif.db.api.schema.DBSchemaImpl;
import com.chemaxon.dif.query.spi.SQLTranslator;
import com.im.commons.db.DatabasePlatform;
import com.im.commons.db.dml.TableColumn;
import com.im.commons.db.util.SchemaQualifiedName;
import com.im.df.api.ddl.DFEntity;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.dml.Operators;
import com.im.df.api.support.SortDirective;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import host.HostExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 11 and 12: IN-list queries in list order, and large lists through a temporary table. */
class InListQueryTest {

	private static final DatabasePlatform PLATFORM = HostExample.platform(HostExample.dataSource());
	private static final SchemaQualifiedName TABLE = new SchemaQualifiedName(null, "T_IN");
	private static final DFEntity ENTITY = new DFEntity(new DBSchemaImpl(PLATFORM), new TableColumn(TABLE, "ID", Types.INTEGER));
	private static final DFField NUM = new DFField(ENTITY, new TableColumn(TABLE, "NUM", Types.INTEGER));
	private static final DFField NAME = new DFField(ENTITY, new TableColumn(TABLE, "NAME", Types.VARCHAR));
	private static final DFField PRICE = new DFField(ENTITY, new TableColumn(TABLE, "PRICE", Types.DECIMAL));

	@BeforeAll
	static void createTable() {
		final JdbcTemplate jdbc = new JdbcTemplate(PLATFORM.getDataSource());
		jdbc.execute("DROP TABLE IF EXISTS T_IN");
		jdbc.execute("CREATE TABLE T_IN (ID INT PRIMARY KEY, NUM INT, NAME VARCHAR(20), PRICE DECIMAL(5, 2))");
		jdbc.execute("INSERT INTO T_IN VALUES (1, 10, 'a', 1), (2, 20, 'b', 2), (3, 30, 'c', 3), (4, 40, 'd', 4), (5, 25001, 'e', 5)");
	}

	/**
	 * Always builds the term on NAME, so only the values, options and sort vary between calls.
	 */
	private static String sql(List<Object> values, Map<String, Object> options, SortDirective sort) {
		return HostExample.sql(PLATFORM, new DFTermExpression(NAME, Operators.IN_LIST, values, options), sort);
	}

	/**
	 * Asks only the first registered translator, not every translator as inListIds does.
	 */
	private static SQLTranslator.ExpressionType translate(DFField field, List<Object> values) {
		return Lookup.getDefault().lookup(SQLTranslator.class).accept(new DFTermExpression(field, Operators.IN_LIST, values, Map.of()));
	}

	@Test
	void shortListComesBackInListOrder() throws Exception {
		// Names c, a, d match ids 3, 1, 4. ORDER BY FIELD over the same list returns them in that
		// order.
		assertEquals(List.of(3, 1, 4), HostExample.inListIds(PLATFORM, NAME, List.of("c", "a", "d"), Map.of(), SortDirective.EMPTY));
		assertTrue(sql(List.of("c", "a", "d"), Map.of(), null).endsWith(" WHERE `T_IN`.`NAME` IN ('c','a','d') ORDER BY FIELD(`T_IN`.`NAME`,'c','a','d')"));
	}

	@Test
	void noFieldOrderForAnExplicitSortTheSortedByListOptionOrALongList() {
		// An explicit sort replaces the list order. The sorted-by-list option drops ORDER BY
		// altogether. Three values of 1400 characters each also produce no ORDER BY.
		assertTrue(sql(List.of("c", "a"), Map.of(), new SortDirective(NUM, false)).endsWith(" ORDER BY `T_IN`.`NUM` DESC"));
		assertFalse(sql(List.of("c", "a"), Map.of(Operators.OPTION_SORTED_BY_LIST, true), null).contains(" ORDER BY "));
		final String longValue = String.join("", Collections.nCopies(1400, "x"));
		assertFalse(sql(List.of(longValue, longValue, longValue), Map.of(), null).contains(" ORDER BY "));
	}

	@Test
	void largeListsRunThroughTheTemporaryTable() throws Exception {
		final List<Object> numbers = new ArrayList<>();
		final List<Object> names = new ArrayList<>(List.of("b", "d"));
		// The loop runs from 0 to 25000 inclusive, so numbers holds 25001 values and names holds
		// those plus b and d, 25003 in all.
		for (int i = 0; i <= 25_000; i++) {
			numbers.add(i);
			names.add("v" + i);
		}
		// Lists of 25001 numbers are NON_SQL. The results are compared as sets because the order
		// is not asserted on this path.
		assertEquals(SQLTranslator.ExpressionType.NON_SQL, translate(NUM, numbers));
		// NUM values 10 to 40 fall in 0 to 25000, so ids 1 to 4 match. Row 5's 25001 does not.
		assertEquals(Set.of(1, 2, 3, 4), new HashSet<>(HostExample.inListIds(PLATFORM, NUM, numbers, Map.of(), SortDirective.EMPTY)));
		assertEquals(Set.of(2, 4), new HashSet<>(HostExample.inListIds(PLATFORM, NAME, names, Map.of(), SortDirective.EMPTY)));
		// One value fewer, 25000, is UNKNOWN, so it stays on the SQL path.
		assertEquals(SQLTranslator.ExpressionType.UNKNOWN, translate(NUM, numbers.subList(0, 25_000)));
		// A DECIMAL field with a NON_SQL-sized list is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> translate(PRICE, numbers));
	}
}
