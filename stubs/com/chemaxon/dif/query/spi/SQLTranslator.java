// Stand-in for the host's API: says how a query term can be run.
package com.chemaxon.dif.query.spi;

import com.im.df.api.dml.DFTermExpression;

public interface SQLTranslator {

	enum ExpressionType {
		NON_SQL, UNKNOWN
	}

	ExpressionType accept(DFTermExpression expr);
}
