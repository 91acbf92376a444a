/*
 * Selects and builds the MySQL platform. A data source qualifies only when its driver is the
 * MariaDB driver and its URL starts with jdbc:mysql:, and create rechecks this before constructing
 * MysqlDatabasePlatform.
 */
package com.im.df.db.mysql;

import com.im.commons.db.DBType;
import com.im.commons.db.DatabasePlatform;
import com.im.commons.db.DatabasePlatformFactory;
import com.im.commons.db.datasource.BaseDataSource;

public final class MysqlDatabasePlatformFactory implements DatabasePlatformFactory
	{

	public boolean supports( String driver, String url )
		{
		return detailsOK(driver, url);
		}

	private boolean detailsOK( String driver, String url )
		{
		// The driver is compared first, so the URL is dereferenced only when the driver matches; a
		// URL starting with jdbc:mariadb: is rejected.
		return "org.mariadb.jdbc.Driver".equals(driver) && url.startsWith("jdbc:mysql:");
		}

	public DatabasePlatform create( BaseDataSource dds )
		{
		String driver = dds.getDriverClassName();
		String url = dds.getUrl();
		if (!detailsOK(driver, url))
			throw new IllegalArgumentException("Unsupported driver and/or url: " + driver + " " + url);
		assert dds.getDbType() == DBType.MYSQL : "Wrong DBType set on " + dds + "; expecting MYSQL, but found " + dds.getDbType();
		return new MysqlDatabasePlatform(dds);
		}

	}
