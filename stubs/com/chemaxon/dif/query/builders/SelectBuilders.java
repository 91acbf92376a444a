// Stand-in for the host's API: the builder of an entity's id query.
package com.chemaxon.dif.query.builders;

import com.chemaxon.dif.query.api.SelectBuilder;
import com.chemaxon.dif.query.appender.AppenderFactoryRegistry;
import com.chemaxon.dif.query.spi.SelectAppender;
import com.im.df.api.ddl.DFEntity;
import com.im.df.api.ddl.DFField;
import com.im.df.api.dml.DFTermExpression;
import com.im.df.api.dml.DFTermExpressions;

import java.util.Map;

public final class SelectBuilders {

	private SelectBuilders() {
	}

	/** Selects the id field where the term holds, sorted as asked, through the registry's appenders. */
	public static SelectBuilder create(DFEntity masterVertex, DFField idField, AppenderFactoryRegistry appenders, Map<String, Object> options) {
		return (stmt, expr, sort) -> {
			stmt.addColumn(idField.getColumn());
			if (expr != DFTermExpression.ALL_DATA) {
				final DFField field = DFTermExpressions.getField(expr);
				final SelectAppender.FieldMatch match = appenders.createFieldOpClause(field,
						DFTermExpressions.getOperator(expr), DFTermExpressions.getOptions(expr));
				match.setMatch(field.getColumn(), DFTermExpressions.getValues(expr));
				match.appendStatement(stmt);
			}
			final SelectAppender.Sort order = appenders.createSortOrder(sort);
			if (sort != null && sort.getField() != null) {
				order.addSort(sort.getField().getColumn(), sort.isAscending());
			}
			order.appendStatement(stmt);
		};
	}
}
