// Stand-in for the host's API: runs an IN-list query through a temporary table of its values.
package com.chemaxon.dif.query.spi.inlist;

import com.chemaxon.dif.query.spi.executor.ExecutorContext;
import com.chemaxon.dif.query.spi.executor.QueryExecutor;
import com.im.df.api.ddl.DFEntity;
import com.im.df.api.ddl.DFField;
import com.im.df.api.support.SortDirective;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class InListExecutor implements QueryExecutor {

	protected final InListNonSqlQueryDefinition queryDef;
	protected final DFField field;
	protected final DFEntity masterVertex;
	protected final SortDirective sort;

	protected InListExecutor(ExecutorContext context) {
		this.queryDef = (InListNonSqlQueryDefinition) context.getQueryDefinition();
		this.field = queryDef.getField();
		this.masterVertex = field.getEntity();
		this.sort = context.getSort();
	}

	/** Fills the temporary table on one connection, queries, cleans up and returns the ids. */
	@Override
	public List<Object> execute() throws SQLException {
		final FieldType type = FieldType.getType(field, true);
		final String tableName = FieldType.getTableName(type);
		try (Connection connection = getConnection()) {
			if (!createTempTable(connection, type, tableName)) {
				throw new SQLException("Temporary table " + tableName + " could not be created");
			}
			insertData(connection, tableName);
			final List<Object> ids = new ArrayList<>();
			try (ResultSet rs = executeQuery(connection)) {
				while (rs.next()) {
					ids.add(rs.getObject(1));
				}
			}
			cleanTempTable(connection, tableName);
			return ids;
		}
	}

	protected abstract Connection getConnection() throws SQLException;

	protected abstract boolean createTempTable(Connection connection, FieldType type, String tableName);

	protected abstract void insertData(Connection connection, String tableName) throws SQLException;

	protected abstract ResultSet executeQuery(Connection connection) throws SQLException;

	protected abstract void cleanTempTable(Connection connection, String tableName) throws SQLException;
}
