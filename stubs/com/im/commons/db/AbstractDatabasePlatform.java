// Stand-in for the host's API: what every platform shares.
package com.im.commons.db;

import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.ddl.DBDatabaseInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class AbstractDatabasePlatform implements DatabasePlatform {

	private final BaseDataSource dataSource;
	private final JdbcTemplate jdbcTemplate;
	private DBDatabaseInfo dbInfo;

	protected AbstractDatabasePlatform(BaseDataSource dataSource) {
		this.dataSource = dataSource;
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public DataSource getDataSource() {
		return dataSource;
	}

	protected JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/** Made once, with the identifier quote of the database's connections. */
	@Override
	public synchronized DBDatabaseInfo getDBInfo() {
		if (dbInfo == null) {
			dbInfo = createDatabaseInfo(jdbcTemplate.execute(
					(ConnectionCallback<String>) connection -> connection.getMetaData().getIdentifierQuoteString()));
		}
		return dbInfo;
	}

	protected abstract DBDatabaseInfo createDatabaseInfo(String dbIdentifierQuoteString);

	/** IN with a placeholder for each of the values, e.g. IN (?, ?). */
	protected String getInClause(int size) {
		return "IN (" + String.join(", ", Collections.nCopies(size, "?")) + ")";
	}

	/** The tables of the connection's catalog whose names match the pattern. */
	@Override
	public Set<String> getPropertyTables(String tableNamePattern) {
		return jdbcTemplate.execute((ConnectionCallback<Set<String>>) connection -> {
			final Set<String> tables = new TreeSet<>();
			try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), null, tableNamePattern, new String[]{"TABLE"})) {
				readPropertyTables(tables, rs);
			}
			return tables;
		});
	}

	protected abstract void readPropertyTables(Set<String> tables, ResultSet rs) throws SQLException;

	protected void readPropertyTablesNoSchema(Set<String> tables, ResultSet rs) throws SQLException {
		while (rs.next()) {
			tables.add(rs.getString("TABLE_NAME"));
		}
	}

	/** Shares custom items with authorities. */
	@Override
	public String sqlCreateIJCGenericsSharingTable() {
		return "CREATE TABLE IJC_GENERICS_SHARING (SCHEMA_ID VARCHAR(32) NOT NULL, ITEM_ID VARCHAR(32) NOT NULL,"
				+ " AUTHORITY VARCHAR(50) NOT NULL, PRIMARY KEY (SCHEMA_ID, ITEM_ID, AUTHORITY),"
				+ " FOREIGN KEY (AUTHORITY) REFERENCES IJC_AUTHORITIES (AUTHORITY),"
				+ " FOREIGN KEY (SCHEMA_ID, ITEM_ID) REFERENCES IJC_CUSTOM_ITEMS (SCHEMA_ID, ID))";
	}
}
