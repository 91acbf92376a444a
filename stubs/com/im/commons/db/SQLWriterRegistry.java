// Stand-in for the host's API: the writers of Java values as SQL literals.
package com.im.commons.db;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public final class SQLWriterRegistry {

	private SQLWriterRegistry() {
	}

	public interface SQLWriter {

		String write(Object value);
	}

	/** Quotes the text, doubling the single quotes in it. */
	public static final SQLWriter DEFAULT_STRING_WRITER = value -> "'" + value.toString().replace("'", "''") + "'";

	/** Numbers as they are, anything else as a quoted string. */
	public static final SQLWriter DEFAULT_WRITER = value -> value instanceof Number ? value.toString() : DEFAULT_STRING_WRITER.write(value);

	/** Formats a date with the pattern and puts it into the MessageFormat. */
	public static final class SQLDateWriter implements SQLWriter {

		private final String format;
		private final String pattern;

		public SQLDateWriter(String format, String pattern) {
			this.format = format;
			this.pattern = pattern;
		}

		@Override
		public String write(Object value) {
			return MessageFormat.format(format, new SimpleDateFormat(pattern).format(value));
		}
	}
}
