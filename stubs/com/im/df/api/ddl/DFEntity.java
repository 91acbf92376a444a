// Stand-in for the host's API: an entity of a schema, kept in a table with an id column.
package com.im.df.api.ddl;

import com.im.commons.db.dml.TableColumn;

public final class DFEntity {

	private final DFSchema schema;
	private final DFField idField;

	public DFEntity(DFSchema schema, TableColumn idColumn) {
		this.schema = schema;
		this.idField = new DFField(this, idColumn);
	}

	public DFSchema getSchema() {
		return schema;
	}

	public DFField getIdField() {
		return idField;
	}
}
