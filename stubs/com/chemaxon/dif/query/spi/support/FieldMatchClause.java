// Stand-in for the host's API: the plain field clauses.
package com.chemaxon.dif.query.spi.support;

import com.chemaxon.dif.query.spi.FragmentSource;
import com.chemaxon.dif.query.spi.SQLSelectStatement;
import com.chemaxon.dif.query.spi.SelectAppender;
import com.chemaxon.dif.query.spi.SymbolProvider;
import com.im.commons.db.dml.TableColumn;

import java.util.List;
import java.util.StringJoiner;

public final class FieldMatchClause {

	private FieldMatchClause() {
	}

	/** column IN (values), or NOT IN; a case-insensitive one compares upper case. */
	public static final class InList implements SelectAppender.FieldMatch, FragmentSource {

		private final boolean in;
		private final boolean caseInsensitive;
		private TableColumn column;
		private List<Object> value;

		public InList(boolean in, boolean caseInsensitive) {
			this.in = in;
			this.caseInsensitive = caseInsensitive;
		}

		@Override
		public void setMatch(TableColumn column, List<Object> values) {
			this.column = column;
			this.value = values;
		}

		public TableColumn getColumn() {
			return column;
		}

		public List<Object> getValue() {
			return value;
		}

		@Override
		public void appendStatement(SQLSelectStatement stmt) {
			stmt.addWhere(this);
		}

		@Override
		public String createFragment(SymbolProvider stmt) {
			final String ref = stmt.getColumnRef(column.getTable().getName(), column.getColumn());
			final StringJoiner sql = new StringJoiner(",", upper(ref) + (in ? " IN (" : " NOT IN ("), ")");
			for (Object v : value) {
				sql.add(upper(stmt.getEncoder().encodeLiteral(v, column.getJdbcType())));
			}
			return sql.toString();
		}

		private String upper(String sql) {
			return caseInsensitive ? "UPPER(" + sql + ")" : sql;
		}
	}
}
