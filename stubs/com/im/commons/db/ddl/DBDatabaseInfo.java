// Stand-in for the host's API: the syntax answers of one database.
package com.im.commons.db.ddl;

import com.im.commons.db.DBType;

public interface DBDatabaseInfo {

	enum DatabaseOperation {
		REBUILD_INDEX, SEQUENCES, SELECT_DISTINCT_WITH_ORDER_BY_WHEN_COLUMN_NOT_AMONG_SELECT_COLS
	}

	/** The native column types, by their names. */
	enum ColumnSQLType {
		BIT, BOOLEAN, TINYINT, SMALLINT, MEDIUMINT, INT, INTEGER, BIGINT, DECIMAL, NUMERIC, FLOAT, DOUBLE, REAL,
		DATE, TIME, DATETIME, TIMESTAMP, YEAR, CHAR, VARCHAR, TINYTEXT, TEXT, MEDIUMTEXT, LONGTEXT,
		BINARY, VARBINARY, TINYBLOB, BLOB, MEDIUMBLOB, LONGBLOB, ENUM, SET, JSON
	}

	DBType getDbType();

	String getIdentifierQuoteString();

	boolean isSupported(DatabaseOperation operation);

	boolean isSupportsSchemas();

	String prepareDefaultFromDatabaseMetadata(String value, ColumnSQLType sqlType);

	String convertAndWriteVariable(String className, ColumnSQLType sqlType, String value);
}
