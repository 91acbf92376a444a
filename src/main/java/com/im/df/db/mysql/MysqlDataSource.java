package com.im.df.db.mysql;

import com.im.commons.db.datasource.BaseDataSource;

/**
 * MySQL-specific data source.
 */
final class MysqlDataSource extends BaseDataSource
	{

	}
