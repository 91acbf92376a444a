// Stand-in for the host's API: a select statement that is written through appenders, then built.
package com.chemaxon.dif.query.spi;

import com.im.commons.db.dml.TableColumn;

public interface SQLSelectStatement extends SymbolProvider {

	void addColumn(TableColumn column);

	void addWhere(FragmentSource condition);

	void addOrderBy(FragmentSource.Sort sort);

	/** The statement selects distinct rows unless this forbids it. */
	void forbidDistinct(boolean forbid);

	String build();
}
