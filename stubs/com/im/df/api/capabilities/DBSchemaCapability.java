// Stand-in for the host's API: a schema that is kept in a database.
package com.im.df.api.capabilities;

import com.im.commons.db.DBType;

public interface DBSchemaCapability {

	DBType getDatabaseType();
}
