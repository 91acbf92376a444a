// Stand-in for the host's API: makes select statements.
package com.chemaxon.dif.query.api;

import com.chemaxon.dif.query.spi.FragmentSource;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.im.commons.db.SQLWriterRegistry;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.dml.TableColumn;
import com.im.commons.db.util.SchemaQualifiedName;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class SQLSelectStatements {

	private SQLSelectStatements() {
	}

	public static SQLSelectStatement create(DBDatabaseInfo dbInfo) {
		return new PlainSelect(dbInfo);
	}

	/** SELECT [DISTINCT] columns FROM the first column's table [WHERE ...] [ORDER BY ...]. */
	private static final class PlainSelect implements SQLSelectStatement, SQLSelectStatement.LiteralEncoder {

		private final DBDatabaseInfo dbInfo;
		private final List<TableColumn> columns = new ArrayList<>();
		private final List<FragmentSource> where = new ArrayList<>();
		private final List<FragmentSource.Sort> orderBy = new ArrayList<>();
		private boolean distinct = true;

		PlainSelect(DBDatabaseInfo dbInfo) {
			this.dbInfo = dbInfo;
		}

		@Override
		public void addColumn(TableColumn column) {
			columns.add(column);
		}

		@Override
		public void addWhere(FragmentSource condition) {
			where.add(condition);
		}

		@Override
		public void addOrderBy(FragmentSource.Sort sort) {
			orderBy.add(sort);
		}

		@Override
		public void forbidDistinct(boolean forbid) {
			distinct = !forbid;
		}

		@Override
		public String getColumnRef(SchemaQualifiedName table, String column) {
			return quote(table) + "." + quote(column);
		}

		private String quote(SchemaQualifiedName table) {
			final boolean schema = dbInfo.isSupportsSchemas() && table.getSchema() != null;
			return (schema ? quote(table.getSchema()) + "." : "") + quote(table.getName());
		}

		private String quote(String identifier) {
			return dbInfo.getIdentifierQuoteString() + identifier + dbInfo.getIdentifierQuoteString();
		}

		@Override
		public LiteralEncoder getEncoder() {
			return this;
		}

		/** Numbers as numbers for numeric columns, anything else as a quoted string. */
		@Override
		public String encodeLiteral(Object value, int jdbcType) {
			switch (jdbcType) {
				case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
				case Types.DECIMAL: case Types.NUMERIC: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
					return new BigDecimal(value.toString()).toPlainString();
				default:
					return SQLWriterRegistry.DEFAULT_STRING_WRITER.write(value);
			}
		}

		@Override
		public String build() {
			final List<String> select = new ArrayList<>();
			for (TableColumn column : columns) {
				select.add(getColumnRef(column.getTable().getName(), column.getColumn()));
			}
			if (distinct && !dbInfo.isSupported(DBDatabaseInfo.DatabaseOperation.SELECT_DISTINCT_WITH_ORDER_BY_WHEN_COLUMN_NOT_AMONG_SELECT_COLS)) {
				for (FragmentSource.Sort sort : orderBy) {
					for (TableColumn column : sort.getSortByColumns()) {
						final String fragment = sort.createSelectFragment(this, column);
						if (!select.contains(fragment)) {
							select.add(fragment);
						}
					}
				}
			}
			final StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ")
					.append(String.join(", ", select))
					.append(" FROM ").append(quote(columns.get(0).getTable().getName()));
			append(sql, " WHERE ", " AND ", where);
			append(sql, " ORDER BY ", ", ", orderBy);
			return sql.toString();
		}

		private void append(StringBuilder sql, String keyword, String separator, List<? extends FragmentSource> fragments) {
			if (!fragments.isEmpty()) {
				sql.append(keyword).append(fragments.stream().map(f -> f.createFragment(this)).collect(Collectors.joining(separator)));
			}
		}
	}
}
