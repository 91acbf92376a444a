// Stand-in for the host's API: sends IN lists longer than a threshold to an executor.
package com.chemaxon.dif.query.spi.inlist;

import com.chemaxon.dif.query.spi.SQLTranslator;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.dml.DFTermExpressions;
import com.im.df.api.dml.Operators;

public abstract class InListSqlTranslator implements SQLTranslator {

	public abstract int threshold();

	/** NON_SQL for an IN_LIST of more values than the threshold, else UNKNOWN. */
	@Override
	public ExpressionType accept(DFTermExpression expr) {
		if (Operators.IN_LIST.equals(DFTermExpressions.getOperator(expr))
				&& DFTermExpressions.getValues(expr).size() > threshold()) {
			return ExpressionType.NON_SQL;
		}
		return ExpressionType.UNKNOWN;
	}
}
