// Stand-in for the host's API: a select statement restricted to the values in a temporary table.
package com.chemaxon.dif.query.spi.inlist;

import com.chemaxon.dif.query.spi.AppenderFactory;
import com.chemaxon.dif.query.spi.FragmentSource;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.im.commons.db.dml.TableColumn;
import com.im.commons.db.util.SchemaQualifiedName;
import com.im.df.api.ddl.DFField;

public abstract class InListSelectStatement implements SQLSelectStatement {

	private final SQLSelectStatement original;

	/** Restricts the original to rows whose field value is an ID in the temporary table of the field's type. */
	protected InListSelectStatement(SQLSelectStatement original, AppenderFactory appenderFactory, DFField field) {
		this.original = original;
		final FieldType type = FieldType.getType(field, true);
		final SchemaQualifiedName tempTable = new SchemaQualifiedName(null, FieldType.getTableName(type));
		final TableColumn tempId = new TableColumn(tempTable, "ID", getColumnJdbcType(type));
		final TableColumn column = field.getColumn();
		original.addWhere(stmt -> stmt.getColumnRef(column.getTable().getName(), column.getColumn()) + " IN (SELECT "
				+ stmt.getColumnRef(tempTable, tempId.getColumn()) + " FROM " + tempTable + ")");
	}

	/** The JDBC type of the temporary table's ID column. */
	public abstract int getColumnJdbcType(FieldType type);

	@Override
	public void addColumn(TableColumn column) {
		original.addColumn(column);
	}

	@Override
	public void addWhere(FragmentSource condition) {
		original.addWhere(condition);
	}

	@Override
	public void addOrderBy(FragmentSource.Sort sort) {
		original.addOrderBy(sort);
	}

	@Override
	public void forbidDistinct(boolean forbid) {
		original.forbidDistinct(forbid);
	}

	@Override
	public String build() {
		return original.build();
	}

	@Override
	public String getColumnRef(SchemaQualifiedName table, String column) {
		return original.getColumnRef(table, column);
	}

	@Override
	public LiteralEncoder getEncoder() {
		return original.getEncoder();
	}
}
