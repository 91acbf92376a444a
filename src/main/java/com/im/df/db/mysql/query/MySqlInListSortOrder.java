/*
 * Orders MySQL query results by the position of each row's column value within a fixed list, using
 * MySQL's FIELD function in the ORDER BY clause. appendStatement decides whether to add the
 * ordering, and createFragment renders it with the statement's column reference and literal
 * encoder. Lists that are empty, too long, or that render too long an expression leave the
 * statement unsorted.
 */
package com.im.df.db.mysql.query;

import com.chemaxon.dif.query.spi.FragmentSource;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.SelectAppender;
import com.chemaxon.dif.query.spi.SymbolProvider;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.im.commons.db.dml.TableColumn;
import com.im.commons.db.util.SchemaQualifiedName;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

class MySqlInListSortOrder implements SelectAppender.Sort, FragmentSource.Sort {

    private static final int MAX_MYSQL_LITERAL_LENGTH = 4000;
    private static final int MIN_SIZE_EXCEEDING_4000 = 1010;

    private final List<Object> vals;
    private final TableColumn tc;

    MySqlInListSortOrder(List<Object> vals, TableColumn tc) {
        Preconditions.checkNotNull(vals, "sorted values cannot be null");
        Preconditions.checkNotNull(tc, "table column cannot be null");
        this.tc = tc;
        this.vals = vals;
    }

    @Override
    public String createFragment(final SymbolProvider stmt) {
        // For values 3, 1, 2 on a column referenced as t.ID, the result is FIELD(t.ID,3,1,2), with
        // each value in its encoded literal form, so rows sort by their position in the list.
        Preconditions.checkArgument(!vals.isEmpty(), "sorted values cannot be empty");
        final StringBuilder sb = new StringBuilder();
        final SchemaQualifiedName sqn = tc.getTable().getName();
        final String ref = stmt.getColumnRef(sqn, tc.getColumn());
        final Iterable<String> transformed = Iterables.transform(vals, new Function<Object, String>() {
            @Override
            public String apply(Object input) {
                return stmt.getEncoder().encodeLiteral(input, tc.getJdbcType());
            }
        });
        sb.append("FIELD(").append(ref).append(",")
                .append(StringUtils.join(transformed.iterator(), ','))
                .append(")");
        return sb.toString();
    }

    @Override
    public void addSort(TableColumn column, boolean ascending) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void appendStatement(SQLSelectStatement stmt) {
        // The count is checked before rendering, so a list of 1010 or more values is skipped
        // without building the string; a shorter list is rendered here and added only if that text
        // is under 4000 characters.
        if (!vals.isEmpty()
            && vals.size() < MIN_SIZE_EXCEEDING_4000
            && createFragment(stmt).length() < MAX_MYSQL_LITERAL_LENGTH) {
                stmt.addOrderBy(this);
        }
    }

    @Override
    public Iterable<TableColumn> getSortByColumns() {
        return ImmutableList.of(tc);
    }


    @Override
    public String createSelectFragment(SymbolProvider stmt, TableColumn column) {
        final SchemaQualifiedName sqn = column.getTable().getName();
        return stmt.getColumnRef(sqn, column.getColumn());
    }
}
