/*
 * Produces MySQL-dialect SQL strings for the shared platform layer and reads MySQL metadata
 * through the data source's JDBC template. DDL helpers build ALTER, DROP and MODIFY statements by
 * string concatenation, so callers must pass names already quoted as needed. Named statements come
 * from SqlTemplates resolved by the data source URL. Unique constraints are recovered by
 * regex-parsing the CREATE TABLE text. The sharing-table DDL gets a character set found by
 * querying information_schema for columns it references.
 */
package com.im.df.db.mysql;

import com.chemaxon.api.ijc.db.DbHandle;
import com.chemaxon.api.ijc.db.SqlTemplates;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.im.commons.db.AbstractDatabasePlatform;
import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.ddl.DBColInfo;
import com.im.commons.db.ddl.DBConstraintInfo;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.util.SchemaQualifiedName;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openide.util.NbBundle;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * MySQL-specific database platform.
 */
public final class MysqlDatabasePlatform extends AbstractDatabasePlatform
	{
	private static final Logger LOG = Logger.getLogger(MysqlDatabasePlatform.class.getName());

	public MysqlDatabasePlatform( BaseDataSource dds )
		{
		super(dds);
		}

	/**
	 * Mysql doesn't have schemas; trivial.
	 */
	@Override
	public String getDefaultSchemaName()
		{
		// Consistent with MysqlDBInfo.isSupportsSchemas returning false.
		return null;
		}

	@Override
	protected DBDatabaseInfo createDatabaseInfo( String dbIdentifierQuoteString )
		{
		return new MysqlDBInfo(dbIdentifierQuoteString);
		}

	
	/**
	 * NO schema, just names of property tables.
	 * @param tables
	 * @param rs
	 * @throws SQLException 
	 */
	@Override
	protected void readPropertyTables( Set<String> tables, ResultSet rs ) throws SQLException
		{
		readPropertyTablesNoSchema(tables, rs);
		}

	
	/** Writes the default value according to the column type. */
	@Override
	public String sqlAlterColumnDefault(SchemaQualifiedName schemaPlusTable, String columnName, 
			Class colClass, String nativeType, String columnDefinition, String defaultValue, boolean required)
		{
		// The native type is upper-cased so a lower-case name reported by the driver matches the
		// enum constant name; a name with no matching constant makes valueOf throw
		// IllegalArgumentException.
		DBDatabaseInfo.ColumnSQLType colType = DBDatabaseInfo.ColumnSQLType.valueOf(nativeType.toUpperCase());
		assert colType != null : "Unsupported column type: " + nativeType;
		StringBuffer buf = new StringBuffer("ALTER TABLE ");
		buf.append(schemaPlusTable);
		buf.append(" ALTER COLUMN ");
		buf.append(columnName);
		if (defaultValue != null)
			{
			// need to escape the default value, in case it contains single quotes
			String def = getDBInfo().convertAndWriteVariable(colClass.getName(), colType, defaultValue);
			buf.append(" SET DEFAULT ");
			buf.append(def);
			} 
		else
			{
			// A null default removes the default, giving for example ALTER TABLE T ALTER COLUMN C
			// DROP DEFAULT.
			buf.append(" DROP DEFAULT");
			}
		return buf.toString();
		}
	
	
	/** Writes the default value as given. */
	@Override
	public String sqlAlterColumnDefault( String schemaPlusTable, String columnName, String nativeType, 
			String columnDefinition, String defaultValue, boolean required)
		{
		StringBuffer buf = new StringBuffer("ALTER TABLE ");
		buf.append(schemaPlusTable);
		buf.append(" ALTER COLUMN ");
		buf.append(columnName);
		if (defaultValue != null)
			{
			buf.append(" SET DEFAULT ");
			// Unlike the overload above, the default is appended verbatim, so the caller must
			// supply it already quoted and escaped.
			buf.append(defaultValue);
			} 
		else
			{
			buf.append(" DROP DEFAULT");
			}
		return buf.toString();
		}

	/**
	 * Mysql version.
	 * 
	 * @param schemaPlusTable
	 * @param columnName
	 * @param nativeType
	 * @param columnDefinition
	 * @param defaultValue
	 * @param required
	 * @return 
	 */
	@Override
	public String sqlAlterColumnRequired( String schemaPlusTable, String columnName, String nativeType, 
			String columnDefinition, String defaultValue, boolean required)
		{
		DBDatabaseInfo.ColumnSQLType colType = DBDatabaseInfo.ColumnSQLType.valueOf(nativeType.toUpperCase());
		assert colType != null : "Unsupported column type: " + nativeType;
		StringBuffer buf = new StringBuffer("ALTER TABLE ");
		buf.append(schemaPlusTable);
		// MySQL MODIFY replaces the whole column definition, so nullability and default are
		// restated here or lost. For example, definition VARCHAR(20), required true and default
		// 'x' give ALTER TABLE T MODIFY C VARCHAR(20) NOT NULL DEFAULT 'x'.
		buf.append(" MODIFY ");
		buf.append(columnName);
		buf.append(" ");
		buf.append(columnDefinition);
		if (required)
			buf.append(" NOT NULL");
		else
			buf.append(" NULL");
		if (defaultValue != null)
			{
			buf.append(" DEFAULT ");
			buf.append(defaultValue);
			}
		return buf.toString();
		}

	
	@Override
	public String sqlNow()
		{
		return "CURRENT_TIMESTAMP()";
		}
	
	@Override
	public String sqlDropForeignKey(String schemaPlusTable, String fkName)
		{
		// MySQL drops foreign keys with DROP FOREIGN KEY rather than DROP CONSTRAINT.
		return "ALTER TABLE " + schemaPlusTable + " DROP FOREIGN KEY " + fkName;
		}




	/**
	 * Drops the index on the given table.
	 * 
	 * @param schemaPlusTable
	 * @param indexName
	 * @return 
	 */
	@Override
	public String sqlDropIndex( String schemaPlusTable, String indexName )
	{
		assert schemaPlusTable != null : "Table must not be null";
		assert indexName != null : "Index name must not be null";

		StringBuilder buf = new StringBuilder();
		// MySQL's DROP INDEX needs the owning table, giving DROP INDEX idx ON T.
		buf.append("DROP INDEX ");
		buf.append(indexName);
		buf.append(" ON ");
		buf.append(schemaPlusTable);
		return buf.toString();
	}
	
	@Override
	public boolean requiresNotNullDefault()
		{
		return false;
		}

	
	@Override
	public String[] sqlUpdateIJCViewsTable()
		{
		SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri(((BaseDataSource) getDataSource()).getUrl()));
		// The three statements are returned in the order they must run: drop the id column, add
		// the primary key, then drop the unique key.
		return new String[]{
			sqlt.getSql("sql-drop-ijc_views-id"),
			sqlt.getSql("sql-add-ijc_views-pk"),
			sqlt.getSql("sql-drop-ijc_views-uq")
			};
		}


	// parse out the UNIQUE KEYs and the PRIMARY KEY from the [CREATE TABLE] create sql
	private static final Pattern RE_UNIQUE_CONSTRAINT = Pattern.compile("(?:UNIQUE KEY\\s+`([^`]+)`|PRIMARY KEY)\\s+\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE);
	/**
	 * Either the <CODE>UNIQUE KEY</CODE>s or the <CODE>PRIMARY KEY</CODE> unique indices.
	 * 
	 * @param schema
	 * @param tableName
	 * @param allColumns
	 * @param useCache
	 * @return 
	 */
	public List<DBConstraintInfo> buildConstraintInfosForTable( String schema, String tableName, List<DBColInfo> allColumns, boolean useCache )	
		{
		SqlTemplates sqlt = SqlTemplates.get(DbHandle.forUri(((BaseDataSource) getDataSource()).getUrl()));
		String tmpl = sqlt.getSql("sql-select-unique-constraints");
		// The table name is substituted as MessageFormat argument 0 of the template.
		final String sql = MessageFormat.format(tmpl, tableName);
		final String[] createTableSql = new String[1];

		getJdbcTemplate().query(sql, new RowCallbackHandler()
			{
			public void processRow( ResultSet rs ) throws SQLException
				{
				// The CREATE TABLE text is read from column 2; if several rows arrive, the last
				// one wins.
				createTableSql[0] = rs.getString(2);
				}
			});
		
		Matcher m = RE_UNIQUE_CONSTRAINT.matcher(createTableSql[0]);
		List<DBConstraintInfo> result = new ArrayList<DBConstraintInfo>();
		// Each search restarts at the end of the previous match, so every key clause is visited
		// once in textual order.
		for (int from = 0; m.find(from); from = m.end())
			{
			// PK, <UQ INDEX>
			final String uqName, cols;
			if(m.group(1) != null)
				{
				uqName = m.group(1);
				cols = m.group(2);
				}
			else
				{
				// ?PK is the name given to the primary key, which has no name in the DDL.
				uqName = "?PK";
				cols = m.group(2);
				}
			
			List<String> consCols = new ArrayList<String>();
			// Splitting on backquotes alternates names and separators. For example, `A`,`B` yields
			// the tokens A, a comma and B, so only A and B are kept.
			StringTokenizer tokenizer = new StringTokenizer(cols, "`");
			while(tokenizer.hasMoreTokens())
				{
				consCols.add(tokenizer.nextToken());
				if(tokenizer.hasMoreTokens())
					tokenizer.nextToken(); // comma
				}
			DBConstraintInfo uq = new DBConstraintInfo(uqName, consCols.toArray(new String[consCols.size()]));
			result.add(uq);
			LOG.fine("    UQ CONSTRAINT INFO: " + uq);
			}
		return result;
		}

	@Override
	public String sqlRebuildIndex( String schemaPlusTable, String indexName )
		{
		// Matches REBUILD_INDEX being registered as unsupported in MysqlDBInfo.
		throw new UnsupportedOperationException("sqlRebuildIndex - No support for MySQL");
		}
	
	/** In addition to default settings, sets the character set to the one of
	 * the referenced columns in IJC_CUSTOM_ITEMS and IJC_AUTHORITIES. 
	 */
	@Override
	public String sqlCreateIJCGenericsSharingTable( )
		{
		String createStatement = super.sqlCreateIJCGenericsSharingTable();
		final Map<String, List<String>> foreignColumns = ImmutableMap.<String, List<String>>builder()
				.put("IJC_AUTHORITIES",		ImmutableList.of("AUTHORITY"))
				.put("IJC_CUSTOM_ITEMS",	ImmutableList.of("SCHEMA_ID", "ID"))
				.build();
		try
			{
			final String charset = getColumnCharset(foreignColumns);
			// The charset clause is appended after the closing of the inherited CREATE statement.
			createStatement += " DEFAULT CHARSET=" + charset;
			}
		catch (IllegalStateException ex)
			{
			// On mismatch or missing columns only a warning is logged, and the statement is
			// returned without a charset clause.
			final String msg = NbBundle.getMessage(MysqlDatabasePlatform.class, "ERR_differentCharsets");
			LOG.log(Level.WARNING, msg, ex);
			}
		return createStatement;
		}

	private String getColumnCharset( Map<String, List<String>> columns ) 
		{
		final String template = "SELECT character_set_name FROM information_schema.COLUMNS " +
				"WHERE table_schema = SCHEMA() AND table_name = ? AND column_name ";
		final Set<String> charsets = Sets.newHashSet();
		for (Map.Entry<String, List<String>> entry : columns.entrySet())
			{
			final String tableName = entry.getKey();
			final List<String> columnNames = entry.getValue();
			// For each table, the column names are appended as an IN clause sized to the column
			// count.
			final String sql = template + getInClause(columnNames.size());
			final String[] parameters = new String[1 + columnNames.size()];
			parameters[0] = tableName;
			for (int i = 1; i < parameters.length; i++)
				{
				// Parameters follow placeholder order: first the table name, then the columns. For
				// IJC_CUSTOM_ITEMS this gives IJC_CUSTOM_ITEMS, SCHEMA_ID, ID.
				parameters[i] = columnNames.get(i - 1);
				}
			// Collecting into a set collapses equal charsets across all columns and tables, so
			// exactly one element means they all agree.
			charsets.addAll(getJdbcTemplate().queryForList(sql, parameters, String.class));
			}
		if (charsets.isEmpty())
			{
			throw new IllegalStateException("Nonexistent columns: " + columns);
			}
		
		if (charsets.size() > 1)
			{
			throw new IllegalStateException("Unexpected multiple character sets: " + charsets);
			}
		
		// checkNotNull throws NullPointerException when the single collected value is null, as
		// information_schema reports for non-character columns; the caller's catch handles only
		// IllegalStateException.
		return Preconditions.checkNotNull(charsets.iterator().next());
		}
	
	}
