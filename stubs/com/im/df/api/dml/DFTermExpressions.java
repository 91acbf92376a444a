// Stand-in for the host's API: reads the parts of a query term.
package com.im.df.api.dml;

import com.im.df.api.ddl.DFField;

import java.util.List;
import java.util.Map;

public final class DFTermExpressions {

	private DFTermExpressions() {
	}

	public static DFField getField(DFTermExpression expr) {
		return expr.field;
	}

	public static DFOperator getOperator(DFTermExpression expr) {
		return expr.operator;
	}

	public static List<Object> getValues(DFTermExpression expr) {
		return expr.values;
	}

	public static Map<String, Object> getOptions(DFTermExpression expr) {
		return expr.options;
	}
}
