/*
 * Runs a MySQL IN-list query through a temporary table instead of a literal list. The table gets
 * one ID column typed from the field, the query values are inserted in batches, and the result set
 * comes from a select built through the appender registry around MySqlInListSelectStatement. The
 * hook methods override InListExecutor, which decides their call order; the static helpers are
 * also used by MySqlInListSqlTranslator to probe table creation. ExecutorProvider hands out this
 * executor only for IN-list non-SQL queries on MySQL schemas.
 */
package com.im.df.db.mysql.query.inlist;

import com.chemaxon.dif.db.api.schema.DBSchemaImpl;
import com.chemaxon.dif.query.api.QueryDefinition;
import com.chemaxon.dif.query.api.SQLSelectStatements;
import com.chemaxon.dif.query.api.SelectBuilder;
import com.chemaxon.dif.query.appender.AppenderFactoryRegistry;
import com.chemaxon.dif.query.builders.SelectBuilders;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.executor.ExecutorContext;
import com.chemaxon.dif.query.spi.executor.QueryExecutor;
import com.chemaxon.dif.query.spi.executor.QueryExecutorProvider;
import com.chemaxon.dif.query.spi.inlist.FieldType;
import com.chemaxon.dif.query.spi.inlist.InListExecutor;
import com.chemaxon.dif.query.spi.inlist.InListNonSqlQueryDefinition;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.im.commons.db.DBType;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.df.api.dml.DFTermExpression;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

final class MySqlInListExecutor extends InListExecutor {

    private static final Logger LOG = Logger.getLogger(MySqlInListExecutor.class.getName());

    private final DBSchemaImpl dbSchema;

    public MySqlInListExecutor(ExecutorContext context) {
        super(context);
        // The field's schema must be a DBSchemaImpl; any other schema type makes this cast throw
        // ClassCastException.
        this.dbSchema = (DBSchemaImpl) field.getEntity().getSchema();
    }

    @Override
    protected Connection getConnection() throws SQLException {
        return getConnectionImpl(dbSchema);
    }

    static Connection getConnectionImpl(DBSchemaImpl dbSchema)
            throws SQLException {
        return dbSchema.getDatabasePlatform()
                .getDataSource()
                .getConnection();
    }

    @Override
    protected boolean createTempTable(Connection connection,
            FieldType type,
            String tableName) {
        return createTempTableImpl(connection, type, tableName);
    }

    /**
     * Returns false after logging when the SQL fails, while an unsupported field type throws
     * IllegalArgumentException from getColumnType. IF NOT EXISTS lets a second call with the same
     * name succeed without error.
     */
    static boolean createTempTableImpl(Connection connection,
            FieldType type,
            String tableName) {
        try {
            final String columnType = getColumnType(type);
            String createTempTable = "CREATE TEMPORARY TABLE IF NOT EXISTS " + tableName
                    + "(ID " + columnType + ")";
            try (Statement statement = connection.createStatement()) {
                statement.execute(createTempTable);
            }
            return true;
        } catch (SQLException ex) {
            final String errorMsg = "Temporary table " + tableName + " could not be created";
            LOG.log(Level.SEVERE, errorMsg, ex);
        }
        return false;
    }

    /**
     * This mapping must stay in step with MySqlInListSelectStatement.getColumnJdbcType, which
     * gives the matching JDBC types for INTEGER and TEXT.
     */
    private static String getColumnType(FieldType type) {
        switch (type) {
            case INTEGER:
                return "INTEGER";
            case TEXT:
                return "VARCHAR(4000)";
            default:
                throw new IllegalArgumentException("Not supported field type " + type);
        }
    }

    @Override
    protected void insertData(Connection connection, String tableName)
            throws SQLException {
        // Values are written in chunks of at most 25000 rows, each as one multi-row INSERT. For
        // example, 60000 values give three statements with 25000, 25000 and 10000 placeholders,
        // and an empty list issues none.
        final int batchSize = 25000;
        final List<Object> values = queryDef.getValues();
        final List<List<Object>> partitions = Lists.partition(values, batchSize);
        for (List<Object> subList : partitions) {
            final int size = subList.size();
            String insertSQL = "INSERT INTO " + tableName
                    + "(ID)"
                    + " VALUES "
                    + String.join(", ", Collections.nCopies(size, "(?)"));
            try (PreparedStatement ps = connection.prepareStatement(insertSQL)) {
                for (int i = 0; i < size; i++) {
                    // JDBC parameters are 1-based, hence i + 1.
                    ps.setObject(i + 1, subList.get(i));
                }
                ps.execute();
            }
        }
    }

    @Override
    protected ResultSet executeQuery(Connection connection) throws SQLException {
        final DBDatabaseInfo dbInfo = dbSchema.getDBInfo();
        final AppenderFactoryRegistry appenderFactory = AppenderFactoryRegistry.create(dbInfo);
        final SelectBuilder selectBuilder = SelectBuilders.create(masterVertex,
                field.getEntity().getIdField(),
                appenderFactory,
                ImmutableMap.of());
        final SQLSelectStatement select = SQLSelectStatements.create(dbInfo);
        // The wrapper is built around select, so after the builder writes through it, the finished
        // SQL is read from select itself.
        select.forbidDistinct(true);
        final SQLSelectStatement wrapped = new MySqlInListSelectStatement(select, appenderFactory, field);
        // ALL_DATA puts no term filter into the builder itself; the executor's sort is passed
        // through unchanged.
        selectBuilder.build(wrapped, DFTermExpression.ALL_DATA, sort);
        final String sql = select.build();
        final Statement statement = connection.createStatement();
        return statement.executeQuery(sql);
    }

    /**
     * Drops the temporary table and commits when auto-commit is off.
     */
    @Override
    protected void cleanTempTable(Connection connection, String tableName) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE " + tableName);
        }
        if (!connection.getAutoCommit()) {
            connection.commit();
        }
    }

    public static final class ExecutorProvider implements QueryExecutorProvider {

        @Override
        public QueryExecutor getExecutor(ExecutorContext ctx) {
            final QueryDefinition query = ctx.getQueryDefinition();
            // Any other query type or database type yields null.
            if (query instanceof InListNonSqlQueryDefinition) {
                final InListNonSqlQueryDefinition inListQuery = (InListNonSqlQueryDefinition) query;
                final DBSchemaImpl dbSchema = (DBSchemaImpl) inListQuery.getField()
                        .getEntity().getSchema();
                if (DBType.MYSQL.equals(dbSchema.getDatabaseType())) {
                    return new MySqlInListExecutor(ctx);
                }
            }
            return null;
        }
    }
}
