/*
 * Stores and reads the login token under the TOKEN key, in the SharedPreferences that
 * GetSharePreference supplies.
 */
package com.garlavo.android.collegesports.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings kept in the global preferences file: the login token.
 */
public class SettingsUtil extends GetSharePreference {
	public static final String TOKEN = "token";

	/**
	 * Returns null when no token is stored.
	 */
	public static String getToken(Context con) {
		return getSharedPreferences(con).getString(TOKEN, null);
	}

	/**
	 * A null token removes the stored one.
	 */
	public static void setToken(Context con, String token) {
		SharedPreferences.Editor edit = getSharedPreferences(con).edit();
		if (token == null) {
			edit.remove(TOKEN);
		} else {
			edit.putString(TOKEN, token);
		}
		// commit writes synchronously on the calling thread, so the new value or the removal is
		// stored before setToken returns.
		edit.commit();
	}
}
