// Stand-in for the host's API: the operators and their options.
package com.im.df.api.dml;

import java.util.Map;

public final class Operators {

	/** The field's value is one of a list. */
	public static final DFOperator IN_LIST = new DFOperator("IN_LIST");
	/** The caller puts the rows in list order itself. */
	public static final String OPTION_SORTED_BY_LIST = "sortedByList";
	public static final String OPTION_CASE_INSENSITIVE = "caseInsensitive";

	private Operators() {
	}

	public static boolean isSortedByList(Map<String, Object> opts) {
		return Boolean.TRUE.equals(opts.get(OPTION_SORTED_BY_LIST));
	}

	public static boolean isCaseInsensitive(Map<String, Object> opts) {
		return Boolean.TRUE.equals(opts.get(OPTION_CASE_INSENSITIVE));
	}
}
