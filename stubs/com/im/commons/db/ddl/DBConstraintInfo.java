// Stand-in for the host's API: a named constraint over columns.
package com.im.commons.db.ddl;

import java.util.Arrays;

public class DBConstraintInfo {

	private final String name;
	private final String[] columns;

	public DBConstraintInfo(String name, String[] columns) {
		this.name = name;
		this.columns = columns;
	}

	@Override
	public String toString() {
		return name + Arrays.toString(columns);
	}
}
