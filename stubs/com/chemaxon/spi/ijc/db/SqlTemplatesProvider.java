// Stand-in for the host's API: a source of named SQL templates.
package com.chemaxon.spi.ijc.db;

import java.io.IOException;
import java.util.Map;

public abstract class SqlTemplatesProvider {

	public abstract Map<? extends String, ? extends String> getTemplates() throws IOException;
}
