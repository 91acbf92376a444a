// Stand-in for the host's API: writes a query into a select statement.
package com.chemaxon.dif.query.api;

import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.support.SortDirective;

public interface SelectBuilder {

	void build(SQLSelectStatement stmt, DFTermExpression expr, SortDirective sort);
}
