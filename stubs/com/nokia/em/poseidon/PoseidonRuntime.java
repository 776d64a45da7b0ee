// Stand-in for the maker's framework runtime: a registry of services and the settings; only the members this project calls.
package com.nokia.em.poseidon;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** The settings are Java system properties. */
public final class PoseidonRuntime {

	private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

	private final List<Map.Entry<String, Object>> services = new CopyOnWriteArrayList<>();
	private final Configuration configuration = new Configuration();

	private PoseidonRuntime() {
	}

	public static PoseidonRuntime getInstance() {
		return INSTANCE;
	}

	/** The first registered service of the type, or null. */
	public Object getService(Class<?> type) {
		return services.stream().map(Map.Entry::getValue).filter(type::isInstance).findFirst().orElse(null);
	}

	/**
	 * Registers the service under the name (services are looked up by type); replace: drop the services that were
	 * registered before under the same name.
	 */
	public void registerService(Object service, String name, boolean replace) {
		if (replace) {
			services.removeIf(earlier -> Objects.equals(earlier.getKey(), name));
		}
		services.add(new AbstractMap.SimpleImmutableEntry<>(name, service));
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	/** The settings: Java system properties. */
	public static final class Configuration {

		/** True if the setting is "true" (in any case). */
		public boolean getBoolean(String key) {
			return Boolean.getBoolean(key);
		}
	}
}
