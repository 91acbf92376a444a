// Stand-in for the host's API: the DDL and dialect answers of one database.
package com.im.commons.db;

import com.im.commons.db.ddl.DBColInfo;
import com.im.commons.db.ddl.DBConstraintInfo;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.util.SchemaQualifiedName;

import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

public interface DatabasePlatform {

	DataSource getDataSource();

	DBDatabaseInfo getDBInfo();

	String getDefaultSchemaName();

	Set<String> getPropertyTables(String tableNamePattern);

	String sqlAlterColumnDefault(SchemaQualifiedName schemaPlusTable, String columnName, Class colClass, String nativeType,
			String columnDefinition, String defaultValue, boolean required);

	String sqlAlterColumnDefault(String schemaPlusTable, String columnName, String nativeType,
			String columnDefinition, String defaultValue, boolean required);

	String sqlAlterColumnRequired(String schemaPlusTable, String columnName, String nativeType,
			String columnDefinition, String defaultValue, boolean required);

	String sqlNow();

	String sqlDropForeignKey(String schemaPlusTable, String fkName);

	String sqlDropIndex(String schemaPlusTable, String indexName);

	String sqlRebuildIndex(String schemaPlusTable, String indexName);

	boolean requiresNotNullDefault();

	String[] sqlUpdateIJCViewsTable();

	String sqlCreateIJCGenericsSharingTable();

	List<DBConstraintInfo> buildConstraintInfosForTable(String schema, String tableName, List<DBColInfo> allColumns, boolean useCache);
}
