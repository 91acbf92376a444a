// Stand-in for the host's API: a column's metadata, which the plug-in only passes on.
package com.im.commons.db.ddl;

public class DBColInfo {
}
