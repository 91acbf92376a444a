/*
 * Supplies the MySQL SQL template map by loading the properties resource sql-mysql.properties
 * relative to this class through SqlTemplatesSupport; any IOException from loading propagates to
 * the caller.
 */
package com.im.df.db.mysql;

import com.chemaxon.spi.ijc.db.SqlTemplatesProvider;
import com.chemaxon.spi.ijc.db.SqlTemplatesSupport;

import java.io.IOException;
import java.util.Map;

public final class MySqlSqlTemplatesProvider extends SqlTemplatesProvider
{
	private static final String RESOURCE = "sql-mysql.properties";

	@Override
	public Map<? extends String, ? extends String> getTemplates()
		throws IOException
	{
		return SqlTemplatesSupport.fromProperties(MySqlSqlTemplatesProvider.class, RESOURCE);
	}

}
