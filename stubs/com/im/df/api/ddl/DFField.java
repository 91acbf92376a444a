// Stand-in for the host's API: a field of an entity, kept in a column.
package com.im.df.api.ddl;

import com.im.commons.db.dml.TableColumn;

public final class DFField {

	private final DFEntity entity;
	private final TableColumn column;

	public DFField(DFEntity entity, TableColumn column) {
		this.entity = entity;
		this.column = column;
	}

	public DFEntity getEntity() {
		return entity;
	}

	public TableColumn getColumn() {
		return column;
	}
}
