// Stand-in for the host's API: finds what a schema can do.
package com.im.df.api.util;

import com.im.df.api.ddl.DFSchema;

public final class DIFUtilities {

	private DIFUtilities() {
	}

	/** The schema as the capability, or null when it has not got it. */
	public static <T> T findCapability(DFSchema schema, Class<T> capability) {
		return capability.isInstance(schema) ? capability.cast(schema) : null;
	}
}
