// Stand-in for the host's API: an operator of a query term.
package com.im.df.api.dml;

public final class DFOperator {

	private final String name;

	public DFOperator(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
