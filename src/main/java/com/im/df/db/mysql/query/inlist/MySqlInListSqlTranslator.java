/*
 * Decides whether a term expression is sent to the temporary-table IN-list path on MySQL. accept
 * narrows the superclass verdict: it keeps NON_SQL only for lists above the threshold on a MySQL
 * schema where a temporary table could just be created, and answers UNKNOWN otherwise.
 */
package com.im.df.db.mysql.query.inlist;

import com.chemaxon.dif.db.api.schema.DBSchemaImpl;
import com.chemaxon.dif.query.spi.SQLTranslator;
import com.chemaxon.dif.query.spi.inlist.FieldType;
import com.chemaxon.dif.query.spi.inlist.InListSqlTranslator;
import com.im.commons.db.DBType;
import com.im.df.api.capabilities.DBSchemaCapability;
import com.im.df.api.ddl.DFField;
import com.im.df.api.ddl.DFSchema;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.dml.DFTermExpressions;
import com.im.df.api.util.DIFUtilities;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MySqlInListSqlTranslator extends InListSqlTranslator {

    private static final Logger LOG = Logger.getLogger(MySqlInListSqlTranslator.class.getName());

    @Override
    public int threshold() {
        // This is 25000 values, equal to the executor's insert batch size; a list must exceed it,
        // so exactly 25000 values stay UNKNOWN.
        return 1000 * 25;
    }

    @Override
    public SQLTranslator.ExpressionType accept(DFTermExpression expr) {
        if (super.accept(expr) == SQLTranslator.ExpressionType.NON_SQL) {
            final int valuesSize = DFTermExpressions.getValues(expr).size();
            if (valuesSize > threshold()) {
                final DFField field = DFTermExpressions.getField(expr);
                final DFSchema schema = field.getEntity().getSchema();
                final DBSchemaCapability dbSchema = DIFUtilities.findCapability(schema,
                        DBSchemaCapability.class);
                // A schema without DBSchemaCapability yields null here, and the expression is left
                // UNKNOWN.
                if (dbSchema != null
                        && DBType.MYSQL.equals(dbSchema.getDatabaseType())
                        && tempTableCanBeCreated(schema, field)) {
                    return SQLTranslator.ExpressionType.NON_SQL;
                }
            }
        }
        return SQLTranslator.ExpressionType.UNKNOWN;
    }

    /**
     * Probes by actually running the executor's CREATE TEMPORARY TABLE on a newly obtained
     * connection, using the name from FieldType.getTableName. A failed connection is logged and,
     * like a schema that is not a DBSchemaImpl, gives false.
     */
    private boolean tempTableCanBeCreated(DFSchema schema, DFField field) {
        if (schema instanceof DBSchemaImpl) {
            Connection connection = null;
            try {
                connection = MySqlInListExecutor.getConnectionImpl((DBSchemaImpl) schema);
            } catch (SQLException ex) {
                LOG.log(Level.SEVERE, "Could not get DB connection", ex);
            }
            if (connection != null) {
                FieldType type = FieldType.getType(field, true);
                String tableName = FieldType.getTableName(type);
                return MySqlInListExecutor.createTempTableImpl(connection, type, tableName);
            }
        }
        return false;
    }
}
