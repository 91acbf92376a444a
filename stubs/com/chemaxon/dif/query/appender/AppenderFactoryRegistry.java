// Stand-in for the host's API: asks the factories registered for a database type, then falls back to the plain appenders.
package com.chemaxon.dif.query.appender;

import com.chemaxon.dif.query.spi.AppenderFactory;
import com.chemaxon.dif.query.spi.FragmentSource;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.SelectAppender;
import com.chemaxon.dif.query.spi.SymbolProvider;
import com.chemaxon.dif.query.spi.support.FieldMatchClause;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.commons.db.dml.TableColumn;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFOperator;
import com.im.df.api.dml.Operators;
import com.im.df.api.support.SortDirective;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openide.util.lookup.Lookups;

public final class AppenderFactoryRegistry extends AppenderFactory {

	private final List<AppenderFactory> factories = new ArrayList<>();

	/** The factories of the providers registered under AppenderFactories/{DBType}. */
	public static AppenderFactoryRegistry create(DBDatabaseInfo dbInfo) {
		final AppenderFactoryRegistry registry = new AppenderFactoryRegistry();
		for (AppenderFactoryProvider provider : Lookups.forPath("AppenderFactories/" + dbInfo.getDbType()).lookupAll(AppenderFactoryProvider.class)) {
			registry.factories.add(provider.create(dbInfo));
		}
		return registry;
	}

	@Override
	public SelectAppender.FieldMatch createFieldOpClause(DFField field, DFOperator operator, Map<String, Object> opts) {
		for (AppenderFactory factory : factories) {
			final SelectAppender.FieldMatch match = factory.createFieldOpClause(field, operator, opts);
			if (match != null) {
				return match;
			}
		}
		if (!Operators.IN_LIST.equals(operator)) {
			throw new IllegalArgumentException("Unsupported operator " + operator);
		}
		return new FieldMatchClause.InList(true, Operators.isCaseInsensitive(opts));
	}

	@Override
	public SelectAppender.Sort createSortOrder(SortDirective sd) {
		for (AppenderFactory factory : factories) {
			final SelectAppender.Sort sort = factory.createSortOrder(sd);
			if (sort != null) {
				return sort;
			}
		}
		return new ColumnSort();
	}

	/** Joins are not part of this stand-in. */
	@Override
	public SelectAppender.JoinMatch createInnerJoin() {
		return null;
	}

	/** ORDER BY the added columns. */
	private static final class ColumnSort implements SelectAppender.Sort, FragmentSource.Sort {

		private final List<TableColumn> columns = new ArrayList<>();
		private final List<String> directions = new ArrayList<>();

		@Override
		public void addSort(TableColumn column, boolean ascending) {
			columns.add(column);
			directions.add(ascending ? " ASC" : " DESC");
		}

		@Override
		public void appendStatement(SQLSelectStatement stmt) {
			if (!columns.isEmpty()) {
				stmt.addOrderBy(this);
			}
		}

		@Override
		public String createFragment(SymbolProvider stmt) {
			final List<String> items = new ArrayList<>();
			for (int i = 0; i < columns.size(); i++) {
				items.add(createSelectFragment(stmt, columns.get(i)) + directions.get(i));
			}
			return String.join(", ", items);
		}

		@Override
		public Iterable<TableColumn> getSortByColumns() {
			return columns;
		}

		@Override
		public String createSelectFragment(SymbolProvider stmt, TableColumn column) {
			return stmt.getColumnRef(column.getTable().getName(), column.getColumn());
		}
	}
}
