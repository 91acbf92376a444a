// Stand-in for the host's API: the SQL templates of one database type.
package com.chemaxon.api.ijc.db;

import com.chemaxon.spi.ijc.db.SqlTemplatesProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.openide.util.lookup.Lookups;

public final class SqlTemplates {

	private final Map<String, String> templates = new HashMap<>();

	/** Joins the templates of the providers registered under SqlTemplates/{type}, e.g. SqlTemplates/mysql. */
	public static SqlTemplates get(DbHandle db) {
		final SqlTemplates result = new SqlTemplates();
		for (SqlTemplatesProvider provider : Lookups.forPath("SqlTemplates/" + db.getType()).lookupAll(SqlTemplatesProvider.class)) {
			try {
				result.templates.putAll(provider.getTemplates());
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
		return result;
	}

	public String getSql(String name) {
		return templates.get(name);
	}
}
