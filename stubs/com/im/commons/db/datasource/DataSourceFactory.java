// Stand-in for the host's API: makes the data sources of one database type.
package com.im.commons.db.datasource;

import com.im.commons.db.DBType;

import java.util.Properties;

public abstract class DataSourceFactory {

	private final DBType dbType;
	private final String driverClassName;
	private final String displayName;

	protected DataSourceFactory(DBType dbType, String driverClassName, String displayName) {
		this.dbType = dbType;
		this.driverClassName = driverClassName;
		this.displayName = displayName;
	}

	public DBType getDbType() {
		return dbType;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** A data source with the factory's driver and the properties url, user and password. */
	public BaseDataSource createDataSource(Properties properties) {
		final BaseDataSource dataSource = doCreateDataSource(properties);
		dataSource.setDriverClassName(driverClassName);
		dataSource.setUrl(properties.getProperty("url"));
		dataSource.setUsername(properties.getProperty("user"));
		dataSource.setPassword(properties.getProperty("password"));
		return dataSource;
	}

	protected abstract BaseDataSource doCreateDataSource(Properties properties);
}
