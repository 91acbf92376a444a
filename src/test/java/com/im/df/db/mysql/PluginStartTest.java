/*
 * Checks that the registered factories start the plug-in. The MySQL data source factory gives a
 * data source that answers a query, and the platform factory builds a MysqlDatabasePlatform only
 * for the MariaDB driver with a jdbc:mysql URL.
 */
package com.im.df.db.mysql;

import com.im.commons.db.DBType;
import com.im.commons.db.DatabasePlatformFactory;
import com.im.commons.db.datasource.BaseDataSource;

import host.HostExample;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs 1 and 2: the data source and the platform, found by their registrations. */
class PluginStartTest {

	@Test
	void registeredFactoryMakesAMysqlDataSourceThatConnects() {
		assertEquals("MySQL / MariaDB", HostExample.dataSourceFactory().getDisplayName());
		final BaseDataSource dataSource = HostExample.dataSource();
		assertEquals(DBType.MYSQL, dataSource.getDbType());
		assertEquals(1, new JdbcTemplate(dataSource).queryForObject("SELECT 1", Integer.class));
	}

	@Test
	void platformOnlyForTheMariaDbDriverWithAMysqlUrl() {
		final BaseDataSource dataSource = HostExample.dataSource();
		assertInstanceOf(MysqlDatabasePlatform.class, HostExample.platform(dataSource));
		// Lookup.lookup returns the first registered factory, which these assertions take to be
		// this plug-in's.
		final DatabasePlatformFactory factory = Lookup.getDefault().lookup(DatabasePlatformFactory.class);
		// The MySQL Connector/J driver is refused even with a jdbc:mysql URL.
		assertFalse(factory.supports("com.mysql.cj.jdbc.Driver", dataSource.getUrl()));
		// setUrl changes only this test's own data source. With a jdbc:mariadb URL, supports
		// refuses it and create throws IllegalArgumentException.
		dataSource.setUrl("jdbc:mariadb://localhost:3306/test");
		assertFalse(factory.supports(dataSource.getDriverClassName(), dataSource.getUrl()));
		assertThrows(IllegalArgumentException.class, () -> factory.create(dataSource));
	}
}
