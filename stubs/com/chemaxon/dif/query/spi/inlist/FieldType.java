// Stand-in for the host's API: the kinds of IN-list values, each with its temporary table.
package com.chemaxon.dif.query.spi.inlist;

import com.im.df.api.ddl.DFField;

import java.sql.Types;

public enum FieldType {
	INTEGER, TEXT, DECIMAL;

	/** The kind of the field's column; any other column is refused, as every caller asks strictly. */
	public static FieldType getType(DFField field, boolean strict) {
		final int jdbcType = field.getColumn().getJdbcType();
		switch (jdbcType) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
				return INTEGER;
			case Types.DECIMAL: case Types.NUMERIC: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
				return DECIMAL;
			case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR:
				return TEXT;
			default:
				throw new IllegalArgumentException("No IN-list type for JDBC type " + jdbcType);
		}
	}

	public static String getTableName(FieldType type) {
		return "TMP_INLIST_" + type;
	}
}
