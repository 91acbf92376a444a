/*
 * Adapts the generic IN-list select statement to MySQL by giving the JDBC types for the temporary
 * table's ID column: INTEGER values map to Types.INTEGER and TEXT to Types.VARCHAR, matching the
 * INTEGER and VARCHAR(4000) columns that MySqlInListExecutor creates. Other field types throw
 * IllegalArgumentException.
 */
package com.im.df.db.mysql.query.inlist;

import com.chemaxon.dif.query.spi.AppenderFactory;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.inlist.FieldType;
import com.chemaxon.dif.query.spi.inlist.InListSelectStatement;
import com.im.df.api.ddl.DFField;

import java.sql.Types;

public final class MySqlInListSelectStatement extends InListSelectStatement {

    public MySqlInListSelectStatement(SQLSelectStatement original,
            AppenderFactory appenderFactory,
            DFField idField) {
        super(original, appenderFactory, idField);
    }

    @Override
    public int getColumnJdbcType(FieldType type) {
        switch (type) {
            case INTEGER:
                return Types.INTEGER;
            case TEXT:
                return Types.VARCHAR;
            default:
                throw new IllegalArgumentException("Not supported field type " + type);
        }
    }
}
