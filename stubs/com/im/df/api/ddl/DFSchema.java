// Stand-in for the host's API: a schema of entities.
package com.im.df.api.ddl;

public interface DFSchema {
}
