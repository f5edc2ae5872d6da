/*
 * Holds the loaded configuration in a static field so code without an Activity can read it.
 * setParcelableConfig stores it, and every reader returns null until it has been called.
 */
package com.garlavo.android.framework.application.config;

/**
 * The static front of the app's framework.config.ConfigManager for code that has no Activity at
 * hand (the media and QoS code). BaseApplication.initialize hands the loaded config in.
 */
public final class ConfigManager
{
	private static com.garlavo.android.framework.config.ConfigManager sConfig;

	private ConfigManager()
	{
	}

	public static void setParcelableConfig(com.garlavo.android.framework.config.ConfigManager config)
	{
		sConfig = config;
	}

	/** The loaded config, or null before the app has initialized. */
	public static com.garlavo.android.framework.config.ConfigManager getParcelableConfig()
	{
		return sConfig;
	}

	public static String getValue(String key)
	{
		// Returns null instead of throwing before the configuration is set, so callers must handle
		// null for any key.
		return sConfig == null ? null : sConfig.getValue(key);
	}

	public static String getValue(String key, boolean special)
	{
		return sConfig == null ? null : sConfig.getValue(key, special);
	}
}
