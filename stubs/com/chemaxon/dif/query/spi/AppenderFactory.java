// Stand-in for the host's API: makes the appenders of a database's queries; null leaves a part to the next factory.
package com.chemaxon.dif.query.spi;

import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFOperator;
import com.im.df.api.support.SortDirective;

import java.util.Map;

public abstract class AppenderFactory {

	public abstract SelectAppender.FieldMatch createFieldOpClause(DFField field, DFOperator operator, Map<String, Object> opts);

	public abstract SelectAppender.Sort createSortOrder(SortDirective sd);

	public abstract SelectAppender.JoinMatch createInnerJoin();

	/** Registered under the path AppenderFactories/{DBType}. */
	public interface AppenderFactoryProvider {

		AppenderFactory create(DBDatabaseInfo dbInfo);
	}
}
