// Stand-in for the host's API: what a fragment needs of its statement to write SQL.
package com.chemaxon.dif.query.spi;

import com.im.commons.db.util.SchemaQualifiedName;

public interface SymbolProvider {

	String getColumnRef(SchemaQualifiedName table, String column);

	LiteralEncoder getEncoder();

	interface LiteralEncoder {

		String encodeLiteral(Object value, int jdbcType);
	}
}
