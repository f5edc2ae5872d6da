/*
 * Supplies one cached handle to a private preference file named Global_SharePreference_File and a
 * helper that writes integer values to it.
 */
package com.garlavo.android.collegesports.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GetSharePreference {
	private static SharedPreferences mSharedPreferences;

	protected static SharedPreferences getSharedPreferences(Context con) {
		if (mSharedPreferences == null) {
			// Created on the first call and then reused, so any later context passed in is
			// ignored.
			mSharedPreferences = con.getSharedPreferences("Global_SharePreference_File", Context.MODE_PRIVATE);

		}
		return mSharedPreferences;
	}

	protected static void saveValueInGlobalSharePreference(Context con, int value, String token) {
		if (mSharedPreferences == null) {

			mSharedPreferences = getSharedPreferences(con);
		}
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(token, value);
		// commit writes to disk synchronously on the calling thread, before the method returns.
		edit.commit();

	}

}
