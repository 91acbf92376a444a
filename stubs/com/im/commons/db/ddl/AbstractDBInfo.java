// Stand-in for the host's API: keeps the writers and the unsupported operations.
package com.im.commons.db.ddl;

import com.im.commons.db.DBType;
import com.im.commons.db.SQLWriterRegistry;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDBInfo implements DBDatabaseInfo {

	protected final Set<DatabaseOperation> unsupportedDatabaseOperations = EnumSet.noneOf(DatabaseOperation.class);
	private final Map<ColumnSQLType, SQLWriterRegistry.SQLWriter> writers = new EnumMap<>(ColumnSQLType.class);
	private final DBType dbType;
	private final String dbIdentifierQuoteString;

	protected AbstractDBInfo(DBType dbType, String dbIdentifierQuoteString) {
		this.dbType = dbType;
		this.dbIdentifierQuoteString = dbIdentifierQuoteString;
	}

	protected void addSQLWriter(ColumnSQLType sqlType, SQLWriterRegistry.SQLWriter writer) {
		writers.put(sqlType, writer);
	}

	@Override
	public DBType getDbType() {
		return dbType;
	}

	@Override
	public String getIdentifierQuoteString() {
		return dbIdentifierQuoteString;
	}

	@Override
	public boolean isSupported(DatabaseOperation operation) {
		return !unsupportedDatabaseOperations.contains(operation);
	}

	@Override
	public boolean isSupportsSchemas() {
		return true;
	}

	@Override
	public String prepareDefaultFromDatabaseMetadata(String value, ColumnSQLType sqlType) {
		return value;
	}

	/**
	 * Converts the text to the named class, by its static valueOf(String) or else its String constructor,
	 * and writes it with the writer of the type, or the default one.
	 */
	@Override
	public String convertAndWriteVariable(String className, ColumnSQLType sqlType, String value) {
		Object converted;
		try {
			final Class<?> cls = Class.forName(className);
			try {
				converted = cls.getMethod("valueOf", String.class).invoke(null, value);
			} catch (NoSuchMethodException ex) {
				converted = cls.getConstructor(String.class).newInstance(value);
			}
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot convert " + value + " to " + className, ex);
		}
		return writers.getOrDefault(sqlType, SQLWriterRegistry.DEFAULT_WRITER).write(converted);
	}
}
