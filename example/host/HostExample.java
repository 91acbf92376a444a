// The host's part, played as plainly as the host would: it finds the plug-in by its registrations and runs its jobs.
// Usage: HostExample [TABLE ID_COLUMN COLUMN VALUE...]; the connection comes from -Ddb.url, -Ddb.user and -Ddb.password.
package host;

import com.chemaxon.dif.db.api.schema.DBSchemaImpl;
import com.chemaxon.dif.query.api.SQLSelectStatements;
import com.chemaxon.dif.query.appender.AppenderFactoryRegistry;
import com.chemaxon.dif.query.builders.SelectBuilders;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.SQLTranslator;
import com.chemaxon.dif.query.spi.executor.ExecutorContext;
import com.chemaxon.dif.query.spi.executor.QueryExecutorProvider;
import com.chemaxon.dif.query.spi.inlist.InListNonSqlQueryDefinition;
import com.im.commons.db.DBType;
import com.im.commons.db.DatabasePlatform;
import com.im.commons.db.DatabasePlatformFactory;
import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.datasource.DataSourceFactory;
import com.im.commons.db.dml.TableColumn;
import com.im.commons.db.util.SchemaQualifiedName;
import com.im.df.api.ddl.DFEntity;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.dml.DFTermExpressions;
import com.im.df.api.dml.Operators;
import com.im.df.api.support.SortDirective;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.openide.util.Lookup;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * Builds the host's side of the plug-in from NetBeans Lookup registrations and runs IN-list
 * queries with it. dataSource takes the first MYSQL-typed DataSourceFactory, platform takes the
 * first DatabasePlatformFactory that accepts that data source, and both are looked up again on
 * every call. inListIds asks every registered SQLTranslator about the term: a NON_SQL answer hands
 * it to the first QueryExecutorProvider that offers an executor, and otherwise sql renders a
 * select through SelectBuilders and JdbcTemplate runs it. main connects these steps for a table,
 * id column, column and values given on the command line.
 */
public final class HostExample {

	private HostExample() {
	}

	/**
	 * Factories are checked in lookup order and the first of type MYSQL wins. If none is
	 * registered, orElseThrow throws NoSuchElementException.
	 */
	public static DataSourceFactory dataSourceFactory() {
		return Lookup.getDefault().lookupAll(DataSourceFactory.class).stream()
				.filter(factory -> factory.getDbType() == DBType.MYSQL).findFirst().orElseThrow();
	}

	/** The data source of the settings db.url, db.user and db.password, by the registered factory. */
	public static BaseDataSource dataSource() {
		// Each key falls back to its default only when the matching system property is unset.
		final Properties properties = new Properties();
		properties.setProperty("url", System.getProperty("db.url", "jdbc:mysql://localhost:3306/test"));
		properties.setProperty("user", System.getProperty("db.user", "root"));
		properties.setProperty("password", System.getProperty("db.password", ""));
		return dataSourceFactory().createDataSource(properties);
	}

	/** The platform that the first registered factory which supports the data source builds. */
	public static DatabasePlatform platform(BaseDataSource dataSource) {
		// Only the first factory whose supports accepts the driver class and URL gets create. If
		// none accepts, NoSuchElementException is thrown before any platform is built.
		return Lookup.getDefault().lookupAll(DatabasePlatformFactory.class).stream()
				.filter(factory -> factory.supports(dataSource.getDriverClassName(), dataSource.getUrl()))
				.findFirst().orElseThrow().create(dataSource);
	}

	/** The ids where the field is IN_LIST the values, by the registered executor when a translator says NON_SQL, else by SQL. */
	public static List<Object> inListIds(DatabasePlatform platform, DFField field, List<Object> values, Map<String, Object> options,
			SortDirective sort) throws SQLException {
		// The one term is used both for the translators' verdict and, on the SQL path, for the SQL
		// itself, so both paths see the same field, values and options.
		final DFTermExpression expr = new DFTermExpression(field, Operators.IN_LIST, values, options);
		// One NON_SQL answer is enough. With no translators registered, anyMatch is false and the
		// SQL path runs.
		final boolean nonSql = Lookup.getDefault().lookupAll(SQLTranslator.class).stream()
				.anyMatch(translator -> translator.accept(expr) == SQLTranslator.ExpressionType.NON_SQL);
		if (nonSql) {
			// The executor's definition carries only the field and values, plus the sort. The
			// options map does not reach it.
			final ExecutorContext context = new ExecutorContext(new InListNonSqlQueryDefinition(field, values), sort);
			// Providers that return null are skipped. If every provider returns null, or none is
			// registered, orElseThrow throws NoSuchElementException.
			return Lookup.getDefault().lookupAll(QueryExecutorProvider.class).stream()
					.map(provider -> provider.getExecutor(context)).filter(Objects::nonNull).findFirst().orElseThrow().execute();
		}
		final List<Object> ids = new ArrayList<>();
		// The cast picks the JdbcTemplate overload that takes a RowCallbackHandler, which the
		// lambda alone would not choose. Each row adds its first column, so ids keep the order the
		// database returns them in.
		new JdbcTemplate(platform.getDataSource()).query(sql(platform, expr, sort), (RowCallbackHandler) rs -> ids.add(rs.getObject(1)));
		return ids;
	}

	/** The SQL that selects the ids of the term's entity where the term holds, sorted as asked. */
	public static String sql(DatabasePlatform platform, DFTermExpression expr, SortDirective sort) {
		// The statement and the appender registry are both built from the platform's
		// DBDatabaseInfo, so quoting and per-database appenders match the same database.
		final SQLSelectStatement select = SQLSelectStatements.create(platform.getDBInfo());
		final DFEntity entity = DFTermExpressions.getField(expr).getEntity();
		// The builder adds the entity's id column, the term's condition and the sort to select.
		// select.build() then renders them as one string.
		SelectBuilders.create(entity, entity.getIdField(), AppenderFactoryRegistry.create(platform.getDBInfo()), Map.of())
				.build(select, expr, sort);
		return select.build();
	}

	public static void main(String[] args) throws SQLException {
		final BaseDataSource dataSource = dataSource();
		System.out.println("Data source: " + dataSourceFactory().getDisplayName());
		final DatabasePlatform platform = platform(dataSource);
		// Four arguments are the least that name a table, an id column, a column and one value.
		// For example, T_IN ID NAME c a queries NAME for c and a.
		if (args.length < 4) {
			System.out.println("Give TABLE ID_COLUMN COLUMN VALUE... to query a table.");
			return;
		}
		System.out.println("Unique constraints: " + platform.buildConstraintInfosForTable(null, args[0], List.of(), false));
		final SchemaQualifiedName table = new SchemaQualifiedName(null, args[0]);
		// The entity is keyed by the id column and the field by the searched column. Both are read
		// from JDBC metadata by column below.
		final DFEntity entity = new DFEntity(new DBSchemaImpl(platform), column(dataSource, table, args[1]));
		final DFField field = new DFField(entity, column(dataSource, table, args[2]));
		// Every argument from index 3 on becomes a String value. With five arguments, the values
		// are args[3] and args[4].
		final List<Object> values = Arrays.asList((Object[]) Arrays.copyOfRange(args, 3, args.length));
		System.out.println("Ids in the order they come back: " + inListIds(platform, field, values, Map.of(), SortDirective.EMPTY));
	}

	/**
	 * getColumns treats the column name as a JDBC pattern and searches the connection's catalog in
	 * any schema. The first matching row's DATA_TYPE, a java.sql.Types code, becomes the column's
	 * type. If no row matches, IllegalArgumentException is thrown. Try-with-resources closes the
	 * result set and then the connection.
	 */
	private static TableColumn column(BaseDataSource dataSource, SchemaQualifiedName table, String column) throws SQLException {
		try (var connection = dataSource.getConnection();
				var rs = connection.getMetaData().getColumns(connection.getCatalog(), null, table.getName(), column)) {
			if (!rs.next()) {
				throw new IllegalArgumentException("No column " + column + " in " + table);
			}
			return new TableColumn(table, column, rs.getInt("DATA_TYPE"));
		}
	}
}
