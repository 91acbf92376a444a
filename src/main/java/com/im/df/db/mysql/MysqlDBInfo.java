/*
 * Describes MySQL syntax for the shared database layer. The constructor registers the database
 * operations MySQL lacks and the writers that turn date, timestamp, datetime, blob and varbinary
 * values into SQL literals. The overrides report that schemas are not supported and normalise
 * column defaults read from metadata.
 */
package com.im.df.db.mysql;

import com.im.commons.db.DBType;
import com.im.commons.db.SQLWriterRegistry;
import com.im.commons.db.ddl.AbstractDBInfo;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.util.DBUtils;

/**
 * MySQL-specific DB syntax information.
 */
public class MysqlDBInfo extends AbstractDBInfo
	{

	public MysqlDBInfo( String dbIdentifierQuoteString )
		{
		super(DBType.MYSQL, dbIdentifierQuoteString);

		// add unsupported operations
		unsupportedDatabaseOperations.add(DBDatabaseInfo.DatabaseOperation.REBUILD_INDEX);
		unsupportedDatabaseOperations.add(DBDatabaseInfo.DatabaseOperation.SEQUENCES);
		unsupportedDatabaseOperations.add(DBDatabaseInfo.DatabaseOperation.SELECT_DISTINCT_WITH_ORDER_BY_WHEN_COLUMN_NOT_AMONG_SELECT_COLS);
		
		//  ====  To SQL ====
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.DATE, new SQLWriterRegistry.SQLDateWriter("''{0}''", "yyyy-MM-dd"));
		// Timestamp and datetime share one pattern that stops at whole seconds, so fractional
		// seconds are not written.
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.TIMESTAMP, new SQLWriterRegistry.SQLDateWriter("''{0}''", "yyyy-MM-dd HH:mm:ss"));
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.DATETIME, new SQLWriterRegistry.SQLDateWriter("''{0}''", "yyyy-MM-dd HH:mm:ss"));

		// All four blob sizes, and VARBINARY below, use the default string writer, so binary
		// columns are written the same way as text.
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.BLOB, SQLWriterRegistry.DEFAULT_STRING_WRITER);
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.TINYBLOB, SQLWriterRegistry.DEFAULT_STRING_WRITER);
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.MEDIUMBLOB, SQLWriterRegistry.DEFAULT_STRING_WRITER);
		addSQLWriter(DBDatabaseInfo.ColumnSQLType.LONGBLOB, SQLWriterRegistry.DEFAULT_STRING_WRITER);

		addSQLWriter(DBDatabaseInfo.ColumnSQLType.VARBINARY, SQLWriterRegistry.DEFAULT_STRING_WRITER);
		}

	/**	No schemas in MySQL. */
	@Override
	public boolean isSupportsSchemas()
		{
		return false;
		}

	/** Strips quotes from default values read from the metadata. */
	@Override
	public String prepareDefaultFromDatabaseMetadata( String value, DBDatabaseInfo.ColumnSQLType sqlType )
		{
		// An empty default string is treated the same as no default, so both yield null.
		if (value == null || value.length() == 0)
			return null;
		return DBUtils.stripQuotes(value);
		}
	}
