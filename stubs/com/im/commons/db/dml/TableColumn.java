// Stand-in for the host's API: a column of a table, with its JDBC type.
package com.im.commons.db.dml;

import com.im.commons.db.util.SchemaQualifiedName;

public final class TableColumn {

	private final Table table;
	private final String column;
	private final int jdbcType;

	public TableColumn(SchemaQualifiedName table, String column, int jdbcType) {
		this.table = new Table(table);
		this.column = column;
		this.jdbcType = jdbcType;
	}

	public Table getTable() {
		return table;
	}

	public String getColumn() {
		return column;
	}

	public int getJdbcType() {
		return jdbcType;
	}

	public static final class Table {

		private final SchemaQualifiedName name;

		private Table(SchemaQualifiedName name) {
			this.name = name;
		}

		public SchemaQualifiedName getName() {
			return name;
		}
	}
}
