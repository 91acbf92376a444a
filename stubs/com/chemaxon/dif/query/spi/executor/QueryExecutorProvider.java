// Stand-in for the host's API: gives an executor for the queries it handles, else null.
package com.chemaxon.dif.query.spi.executor;

public interface QueryExecutorProvider {

	QueryExecutor getExecutor(ExecutorContext ctx);
}
