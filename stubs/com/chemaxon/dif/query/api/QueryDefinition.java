// Stand-in for the host's API: a query that is run by an executor.
package com.chemaxon.dif.query.api;

public interface QueryDefinition {
}
