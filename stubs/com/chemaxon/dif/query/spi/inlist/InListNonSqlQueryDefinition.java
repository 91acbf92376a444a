// Stand-in for the host's API: a field IN_LIST values, run without SQL's IN.
package com.chemaxon.dif.query.spi.inlist;

import com.chemaxon.dif.query.api.QueryDefinition;
import com.im.df.api.ddl.DFField;

import java.util.List;

public final class InListNonSqlQueryDefinition implements QueryDefinition {

	private final DFField field;
	private final List<Object> values;

	public InListNonSqlQueryDefinition(DFField field, List<Object> values) {
		this.field = field;
		this.values = values;
	}

	public DFField getField() {
		return field;
	}

	public List<Object> getValues() {
		return values;
	}
}
