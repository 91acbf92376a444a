// Stand-in for the host's API: what an executor is asked to run.
package com.chemaxon.dif.query.spi.executor;

import com.chemaxon.dif.query.api.QueryDefinition;
import com.im.df.api.support.SortDirective;

public final class ExecutorContext {

	private final QueryDefinition queryDefinition;
	private final SortDirective sort;

	public ExecutorContext(QueryDefinition queryDefinition, SortDirective sort) {
		this.queryDefinition = queryDefinition;
		this.sort = sort;
	}

	public QueryDefinition getQueryDefinition() {
		return queryDefinition;
	}

	public SortDirective getSort() {
		return sort;
	}
}
