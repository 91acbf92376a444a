// Stand-in for the host's API: names a database by the type in its JDBC URL.
package com.chemaxon.api.ijc.db;

public final class DbHandle {

	private final String type;

	private DbHandle(String type) {
		this.type = type;
	}

	/** jdbc:mysql://host/db is of type mysql. */
	public static DbHandle forUri(String uri) {
		return new DbHandle(uri.split(":")[1]);
	}

	public String getType() {
		return type;
	}
}
