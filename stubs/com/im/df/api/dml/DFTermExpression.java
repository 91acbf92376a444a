// Stand-in for the host's API: a query term: a field, an operator, its values and options.
package com.im.df.api.dml;

import com.im.df.api.ddl.DFField;

import java.util.List;
import java.util.Map;

public final class DFTermExpression {

	/** No condition: every row. */
	public static final DFTermExpression ALL_DATA = new DFTermExpression(null, null, List.of(), Map.of());

	final DFField field;
	final DFOperator operator;
	final List<Object> values;
	final Map<String, Object> options;

	public DFTermExpression(DFField field, DFOperator operator, List<Object> values, Map<String, Object> options) {
		this.field = field;
		this.operator = operator;
		this.values = values;
		this.options = options;
	}
}
