// Stand-in for the host's API: the database types.
package com.im.commons.db;

public enum DBType {
	MYSQL
}
