// Stand-in for the host's API: a schema kept in the database of a platform.
package com.chemaxon.dif.db.api.schema;

import com.im.commons.db.DBType;
import com.im.commons.db.DatabasePlatform;
import com.im.commons.db.ddl.DBDatabaseInfo;
import com.im.df.api.capabilities.DBSchemaCapability;
import com.im.df.api.ddl.DFSchema;

public class DBSchemaImpl implements DFSchema, DBSchemaCapability {

	private final DatabasePlatform platform;

	public DBSchemaImpl(DatabasePlatform platform) {
		this.platform = platform;
	}

	public DatabasePlatform getDatabasePlatform() {
		return platform;
	}

	public DBDatabaseInfo getDBInfo() {
		return platform.getDBInfo();
	}

	@Override
	public DBType getDatabaseType() {
		return getDBInfo().getDbType();
	}
}
