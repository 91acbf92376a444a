// Stand-in for the host's API: reads templates from a properties resource.
package com.chemaxon.spi.ijc.db;

import com.google.common.collect.Maps;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public final class SqlTemplatesSupport {

	private SqlTemplatesSupport() {
	}

	/** The templates of a properties resource that is located through the owner class. */
	public static Map<String, String> fromProperties(Class<?> owner, String resource) throws IOException {
		final Properties templates = new Properties();
		try (InputStream in = owner.getResourceAsStream(resource)) {
			if (in == null) {
				throw new FileNotFoundException(resource);
			}
			templates.load(in);
		}
		return Maps.fromProperties(templates);
	}
}
