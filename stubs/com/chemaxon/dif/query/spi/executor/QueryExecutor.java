// Stand-in for the host's API: runs a query and returns the ids it finds.
package com.chemaxon.dif.query.spi.executor;

import java.sql.SQLException;
import java.util.List;

public interface QueryExecutor {

	List<Object> execute() throws SQLException;
}
