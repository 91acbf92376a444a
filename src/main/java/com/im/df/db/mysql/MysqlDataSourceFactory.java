/*
 * Creates MySQL data sources registered under DBType.MYSQL, with the MariaDB JDBC driver class and
 * a display name taken from the localized bundle.
 */
package com.im.df.db.mysql;

import com.im.commons.db.DBType;
import com.im.commons.db.datasource.BaseDataSource;
import com.im.commons.db.datasource.DataSourceFactory;

import java.util.Properties;

import org.mariadb.jdbc.Driver;
import org.openide.util.NbBundle;

/**
 * MySQL-specific data source factory.
 */
public final class MysqlDataSourceFactory extends DataSourceFactory
	{

	public MysqlDataSourceFactory()
		{
		// localized display name
		super(DBType.MYSQL, Driver.class.getName(), NbBundle.getMessage(MysqlDataSourceFactory.class, "NAME_MysqlDataSource"));
		}

	@Override
	protected BaseDataSource doCreateDataSource( Properties properties )
		{
		MysqlDataSource ds = new MysqlDataSource();
		// Setting MYSQL here satisfies the assertion in MysqlDatabasePlatformFactory.create.
		ds.setDbType(DBType.MYSQL);
		return ds;
		}


	}
