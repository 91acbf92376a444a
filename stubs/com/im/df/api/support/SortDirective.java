// Stand-in for the host's API: the sort a query asks for: a field and its direction, or none.
package com.im.df.api.support;

import com.im.df.api.ddl.DFField;

public final class SortDirective {

	public static final SortDirective EMPTY = new SortDirective(null, true);

	private final DFField field;
	private final boolean ascending;

	public SortDirective(DFField field, boolean ascending) {
		this.field = field;
		this.ascending = ascending;
	}

	public DFField getField() {
		return field;
	}

	public boolean isAscending() {
		return ascending;
	}
}
