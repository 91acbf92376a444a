// Stand-in for the host's API: builds the platform for a data source it supports.
package com.im.commons.db;

import com.im.commons.db.datasource.BaseDataSource;

public interface DatabasePlatformFactory {

	boolean supports(String driver, String url);

	DatabasePlatform create(BaseDataSource dataSource);
}
