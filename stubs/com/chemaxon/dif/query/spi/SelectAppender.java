// Stand-in for the host's API: adds a part of a query to a select statement.
package com.chemaxon.dif.query.spi;

import com.im.commons.db.dml.TableColumn;

import java.util.List;

public interface SelectAppender {

	void appendStatement(SQLSelectStatement stmt);

	interface FieldMatch extends SelectAppender {

		void setMatch(TableColumn column, List<Object> values);
	}

	interface Sort extends SelectAppender {

		void addSort(TableColumn column, boolean ascending);
	}

	interface JoinMatch extends SelectAppender {
	}
}
