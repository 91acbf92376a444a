// Stand-in for the host's API: a data source of a known database type, connecting through the JDBC driver.
package com.im.commons.db.datasource;

import com.im.commons.db.DBType;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class BaseDataSource extends DriverManagerDataSource {

	private DBType dbType;
	private String driverClassName;

	public DBType getDbType() {
		return dbType;
	}

	public void setDbType(DBType dbType) {
		this.dbType = dbType;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	@Override
	public void setDriverClassName(String driverClassName) {
		super.setDriverClassName(driverClassName);
		this.driverClassName = driverClassName;
	}
}
