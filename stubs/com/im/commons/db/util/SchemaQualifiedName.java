// Stand-in for the host's API: a table name with its schema, if any.
package com.im.commons.db.util;

public final class SchemaQualifiedName {

	private final String schema;
	private final String name;

	public SchemaQualifiedName(String schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return schema == null ? name : schema + "." + name;
	}
}
