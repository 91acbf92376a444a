/*
 * Supplies MySQL-specific select appenders: an IN-list match clause for unsorted IN_LIST filters
 * and, when no explicit sort is given, an ordering that keeps rows in the order of that list. The
 * two are linked through an instance field that createFieldOpClause sets and createSortOrder
 * reads, so the field clause must be created first for the list ordering to appear. Every other
 * case returns null.
 */
package com.im.df.db.mysql.query;

import com.chemaxon.dif.query.spi.AppenderFactory;
import com.chemaxon.dif.query.spi.SelectAppender;
import com.chemaxon.dif.query.spi.support.FieldMatchClause;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFOperator;
import com.im.df.api.dml.Operators;
import com.im.df.api.support.SortDirective;

import java.util.Map;

public class MySqlAppenderFactory extends AppenderFactory {

    /**
     * Holds the last IN-list clause handed out; stays null until an unsorted IN_LIST clause is
     * created and is replaced by each later one.
     */
    private FieldMatchClause.InList inListFieldMatch = null;

    @Override
    public SelectAppender.FieldMatch createFieldOpClause(DFField field,
            DFOperator operator,
            Map<String, Object> opts) {
        if (operator.equals(Operators.IN_LIST)
                && !Operators.isSortedByList(opts)) {
            final boolean caseInsensitive = Operators.isCaseInsensitive(opts);
            inListFieldMatch = new FieldMatchClause.InList(true, caseInsensitive);
            return inListFieldMatch;
        }
        return null;
    }

    @Override
    public SelectAppender.Sort createSortOrder(SortDirective sd) {
        if ((sd == null || sd.equals(SortDirective.EMPTY))
                && inListFieldMatch != null) {
            return new MySqlInListSortOrder(inListFieldMatch.getValue(),
                                            inListFieldMatch.getColumn());
        }
        return null;
    }

    @Override
    public SelectAppender.JoinMatch createInnerJoin() {
        return null;
    }

    public static class MySqlAppenderFactoryProvider implements AppenderFactory.AppenderFactoryProvider {

        @Override
        public MySqlAppenderFactory create(DBDatabaseInfo dbInfo) {
            return new MySqlAppenderFactory();
        }
    }
}
