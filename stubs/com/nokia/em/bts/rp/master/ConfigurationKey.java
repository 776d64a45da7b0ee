// Stand-in for the maker's framework key of a BTS configuration (its radio access type); only the members this project calls.
package com.nokia.em.bts.rp.master;

public final class ConfigurationKey {

	private final String name;

	public ConfigurationKey(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ConfigurationKey && ((ConfigurationKey) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
