/*
 * Tests the MySQL platform against the database configured for HostExample. Each test runs the SQL
 * the platform generates and checks the effect in information_schema, or checks the platform's
 * plain answers. Before each test, every table the tests create is dropped, so each test starts
 * from a schema without them.
 */
package com.im.df.db.mysql;

import com.im.commons.db.DatabasePlatform;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.ddl.DBDatabaseInfo.ColumnSQLType;
import com.im.commons.db.ddl.DBDatabaseInfo.DatabaseOperation;
import com.im.commons.db.util.SchemaQualifiedName;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import host.HostExample;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.util.NbBundle;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 3 to 10, on MariaDB: each statement is run and its effect read back. */
class MysqlDatabasePlatformTest {

	/**
	 * Under JUnit's default per-method lifecycle each test gets a new instance, so each test looks
	 * up a fresh data source and platform.
	 */
	private final DatabasePlatform platform = HostExample.platform(HostExample.dataSource());
	private final JdbcTemplate jdbc = new JdbcTemplate(platform.getDataSource());

	@BeforeEach
	void dropTables() {
		// IF EXISTS lets the drop succeed when some or all of these tables are absent, for example
		// on the first run.
		jdbc.execute("DROP TABLE IF EXISTS IJC_GENERICS_SHARING, IJC_AUTHORITIES, IJC_CUSTOM_ITEMS, IJC_VIEWS, T_DDL, T_CHILD, T_PARENT, T_UQ");
	}

	/**
	 * Returns IS_NULLABLE and the default, with NULL when there is none, for example "YES 42". A
	 * missing column gives an empty list instead of an exception.
	 */
	private List<String> column(String table, String column) {
		return jdbc.queryForList("SELECT CONCAT(IS_NULLABLE, ' ', IFNULL(COLUMN_DEFAULT, 'NULL')) FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ? AND COLUMN_NAME = ?", String.class, table, column);
	}

	@Test
	void columnDefaultsAndRequired() {
		// TS is declared NULL so it is nullable like the other columns, and the reads below can
		// expect YES for every one.
		jdbc.execute("CREATE TABLE T_DDL (D DATE, TS TIMESTAMP NULL, S VARCHAR(20), N INT)");
		final SchemaQualifiedName table = new SchemaQualifiedName(null, "T_DDL");
		// Each call passes the raw default value together with its Java class and type names. The
		// reads below show that dates, timestamps and strings come back quoted and the integer
		// does not.
		jdbc.execute(platform.sqlAlterColumnDefault(table, "D", Date.class, "date", "DATE", "2020-01-02", false));
		jdbc.execute(platform.sqlAlterColumnDefault(table, "TS", Timestamp.class, "timestamp", "TIMESTAMP", "2020-01-02 03:04:05", false));
		jdbc.execute(platform.sqlAlterColumnDefault(table, "S", String.class, "varchar", "VARCHAR(20)", "it's", false));
		jdbc.execute(platform.sqlAlterColumnDefault(table, "N", Integer.class, "int", "INT", "42", false));
		assertEquals(List.of("YES '2020-01-02'"), column("T_DDL", "D"));
		assertEquals(List.of("YES '2020-01-02 03:04:05'"), column("T_DDL", "TS"));
		// The stored default shows the apostrophe doubled, so the platform's literal for it's was
		// escaped and accepted.
		assertEquals(List.of("YES 'it''s'"), column("T_DDL", "S"));
		assertEquals(List.of("YES 42"), column("T_DDL", "N"));
		// A null value removes the default, so the column reads NULL afterwards.
		jdbc.execute(platform.sqlAlterColumnDefault(table, "N", Integer.class, "int", "INT", null, false));
		assertEquals(List.of("YES NULL"), column("T_DDL", "N"));
		// The overload that takes a plain table name and no Java class also sets a default: "7"
		// reads back as 7.
		jdbc.execute(platform.sqlAlterColumnDefault("T_DDL", "N", "int", "INT", "7", false));
		assertEquals(List.of("YES 7"), column("T_DDL", "N"));

		// This variant takes a default that is already quoted. Passing true makes the column NOT
		// NULL, so it reads "NO 'x'". Passing false with null makes it nullable again with no
		// default.
		jdbc.execute(platform.sqlAlterColumnRequired("T_DDL", "S", "varchar", "VARCHAR(20)", "'x'", true));
		assertEquals(List.of("NO 'x'"), column("T_DDL", "S"));
		jdbc.execute(platform.sqlAlterColumnRequired("T_DDL", "S", "varchar", "VARCHAR(20)", null, false));
		assertEquals(List.of("YES NULL"), column("T_DDL", "S"));

		// An unsigned int type is rejected while the SQL is being built, so nothing is run.
		assertThrows(IllegalArgumentException.class,
				() -> platform.sqlAlterColumnDefault(table, "N", Integer.class, "int unsigned", "INT UNSIGNED", "1", false));
	}

	@Test
	void dropForeignKeyAndIndexNowAndOtherAnswers() {
		jdbc.execute("CREATE TABLE T_PARENT (ID INT PRIMARY KEY)");
		jdbc.execute("CREATE TABLE T_CHILD (ID INT, P INT, INDEX T_CHILD_ID (ID), CONSTRAINT T_CHILD_FK FOREIGN KEY (P) REFERENCES T_PARENT (ID))");
		jdbc.execute(platform.sqlDropForeignKey("T_CHILD", "T_CHILD_FK"));
		jdbc.execute(platform.sqlDropIndex("T_CHILD", "T_CHILD_ID"));
		// With the constraint and index T_CHILD_ID gone, no constraint is left. The T_CHILD_FK
		// index that InnoDB created for the foreign key survives the constraint's drop.
		assertEquals(List.of(), jdbc.queryForList("SELECT CONSTRAINT_NAME FROM information_schema.TABLE_CONSTRAINTS"
				+ " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ?", String.class, "T_CHILD"));
		assertEquals(List.of("T_CHILD_FK"), jdbc.queryForList("SELECT DISTINCT INDEX_NAME FROM information_schema.STATISTICS"
				+ " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ?", String.class, "T_CHILD"));
		// sqlNow must be an expression that works right after SELECT and yields a timestamp.
		assertNotNull(jdbc.queryForObject("SELECT " + platform.sqlNow(), Timestamp.class));
		assertThrows(UnsupportedOperationException.class, () -> platform.sqlRebuildIndex("T_CHILD", "T_CHILD_FK"));
		assertFalse(platform.requiresNotNullDefault());
		assertNull(platform.getDefaultSchemaName());
	}

	@Test
	void uniqueConstraintsAndPropertyTables() {
		jdbc.execute("CREATE TABLE T_UQ (ID INT PRIMARY KEY, A INT, B INT, C INT, UNIQUE KEY T_UQ_AB (A, B), UNIQUE KEY T_UQ_C (C))");
		// The primary key comes first as ?PK with its column, then each unique key with its
		// columns in key order.
		assertEquals("[?PK[ID], T_UQ_AB[A, B], T_UQ_C[C]]", platform.buildConstraintInfosForTable(null, "T_UQ", List.of(), false).toString());
		assertEquals(Set.of("T_UQ"), platform.getPropertyTables("T_UQ"));
	}

	@Test
	void sharingTableTakesTheCharsetOfTheReferencedColumns() {
		// Both referenced tables use latin1, so the generated sharing table is expected to have
		// latin1 as its only column charset.
		jdbc.execute("CREATE TABLE IJC_AUTHORITIES (AUTHORITY VARCHAR(50) PRIMARY KEY) DEFAULT CHARSET=latin1");
		jdbc.execute("CREATE TABLE IJC_CUSTOM_ITEMS (SCHEMA_ID VARCHAR(32), ID VARCHAR(32), PRIMARY KEY (SCHEMA_ID, ID)) DEFAULT CHARSET=latin1");
		jdbc.execute(platform.sqlCreateIJCGenericsSharingTable());
		assertEquals(List.of("latin1"), jdbc.queryForList("SELECT DISTINCT CHARACTER_SET_NAME FROM information_schema.COLUMNS"
				+ " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ?", String.class, "IJC_GENERICS_SHARING"));

		// The sharing table is dropped so IJC_CUSTOM_ITEMS can be recreated as utf8mb4, which
		// leaves the two referenced tables with different charsets.
		jdbc.execute("DROP TABLE IJC_GENERICS_SHARING, IJC_CUSTOM_ITEMS");
		jdbc.execute("CREATE TABLE IJC_CUSTOM_ITEMS (SCHEMA_ID VARCHAR(32), ID VARCHAR(32), PRIMARY KEY (SCHEMA_ID, ID)) DEFAULT CHARSET=utf8mb4");
		final List<LogRecord> warnings = new ArrayList<>();
		final Logger log = Logger.getLogger(MysqlDatabasePlatform.class.getName());
		// The handler collects every record that the platform's logger publishes while
		// sqlCreateIJCGenericsSharingTable runs.
		final Handler handler = new Handler() {
			@Override public void publish(LogRecord r) { warnings.add(r); }
			@Override public void flush() { }
			@Override public void close() { }
		};
		log.addHandler(handler);
		try {
			assertFalse(platform.sqlCreateIJCGenericsSharingTable().contains("CHARSET"));
		} finally {
			log.removeHandler(handler);
		}
		// The first captured record carries the bundle's ERR_differentCharsets text as its raw
		// message.
		assertEquals(NbBundle.getMessage(MysqlDatabasePlatform.class, "ERR_differentCharsets"), warnings.get(0).getMessage());
	}

	@Test
	void viewsTableUpgradeThroughTheTemplates() {
		// This is the old layout: an ID primary key plus a unique constraint on SCHEMA_ID and
		// VIEW_ID. The upgrade statements run in the order the platform returns them.
		jdbc.execute("CREATE TABLE IJC_VIEWS (ID INT PRIMARY KEY, SCHEMA_ID VARCHAR(32) NOT NULL, VIEW_ID VARCHAR(32) NOT NULL,"
				+ " CONSTRAINT IJC_VIEWS_UQ UNIQUE (SCHEMA_ID, VIEW_ID))");
		for (String sql : platform.sqlUpdateIJCViewsTable()) {
			jdbc.execute(sql);
		}
		// After the upgrade, the only constraint is a primary key on SCHEMA_ID and VIEW_ID, so the
		// ID key and the unique constraint are gone.
		assertEquals("[?PK[SCHEMA_ID, VIEW_ID]]", platform.buildConstraintInfosForTable(null, "IJC_VIEWS", List.of(), false).toString());
	}

	@Test
	void dbInfo() {
		final DBDatabaseInfo info = platform.getDBInfo();
		assertFalse(info.isSupportsSchemas());
		// Quotes around a metadata default are stripped: "'abc'" gives abc. An empty or null
		// default gives null.
		assertEquals("abc", info.prepareDefaultFromDatabaseMetadata("'abc'", ColumnSQLType.VARCHAR));
		assertNull(info.prepareDefaultFromDatabaseMetadata("", ColumnSQLType.VARCHAR));
		assertNull(info.prepareDefaultFromDatabaseMetadata(null, ColumnSQLType.VARCHAR));
		// Every DatabaseOperation must be unsupported, and the operation's name labels any
		// failure.
		for (DatabaseOperation operation : DatabaseOperation.values()) {
			assertFalse(info.isSupported(operation), operation.name());
		}
	}
}
