// Stand-in for the host's API: a piece of SQL that a statement asks for when it is built.
package com.chemaxon.dif.query.spi;

import com.im.commons.db.dml.TableColumn;

public interface FragmentSource {

	String createFragment(SymbolProvider stmt);

	/** An ORDER BY item; a DISTINCT select that must list the sorted columns selects their fragments. */
	interface Sort extends FragmentSource {

		Iterable<TableColumn> getSortByColumns();

		String createSelectFragment(SymbolProvider stmt, TableColumn column);
	}
}
