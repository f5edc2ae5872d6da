/*
 * Holds the dark-mode setting and the two theme colours in one lazily built holder shared through
 * static state. The stored setting is read from the global preference file once, when the holder
 * is created, and later writes update both memory and that file.
 */
package com.garlavo.android.collegesports.util;

import android.content.Context;
import android.view.View;

import com.garlavo.android.collegesports.basename.R;

public class DarkModeUtil extends GetSharePreference {
	/**
	 * A value of 2 means no setting has been saved yet.
	 */
	public static final int DARK_MODE_ENABLED = 0, DARK_MODE_DISABLED = 1, DARK_MODE_INVALID_VALUE = 2;
	public static final String DARK_MODE_TOKEN = "darkModeValue";
	private static DarkModeValueHolder mHolder;

	public static int getDarkModeValue(Context con) {
		return getHolder(con).getmDarkModeValue();
	}

	public static int getBlackColor(Context con) {
		return getHolder(con).getBlackColor();
	}

	public static int getWhiteColor(Context con) {
		return getHolder(con).getWhiteColor();
	}

	public static void setDarkModeValue(Context con, int value) {
		getHolder(con).setmDarkModeValue(value);
		// Updates the cached value first so readers see it at once, then writes it through to the
		// preference file.
		saveValueInGlobalSharePreference(con, value, DARK_MODE_TOKEN);
	}

	public static View getContainerBg(Context con) {
		return getHolder(con).getmContainerBg();
	}

	/**
	 * The view is kept only in memory and is not saved to preferences.
	 */
	public static void setContainerBg(Context con, View containerBg) {
		getHolder(con).setmContainerBg(containerBg);
	}

	/**
	 * The holder is built from the first context passed in, and every later call reuses it, so its
	 * colours and setting come from that first context.
	 */
	public static DarkModeValueHolder getHolder(Context con) {
		if (mHolder == null) {
			mHolder = new DarkModeValueHolder(con);
		}
		return mHolder;
	}

	public static class DarkModeValueHolder {
		private final int mBlackColor, mWhiteColor;
		private int mDarkModeValue, mBgBlackResource, mBgWhiteResource;
		private View mContainerBg;

		public DarkModeValueHolder(Context con) {
			mBlackColor = con.getResources().getColor(R.color.darkgray);
			mWhiteColor = con.getResources().getColor(R.color.white);
			// Falls back to DARK_MODE_INVALID_VALUE (2) when the key has never been saved.
			mDarkModeValue = getSharedPreferences(con).getInt(DARK_MODE_TOKEN, DARK_MODE_INVALID_VALUE);
		}

		public int getBlackColor() {
			return mBlackColor;
		}

		public int getWhiteColor() {
			return mWhiteColor;
		}

		public int getmDarkModeValue() {
			return mDarkModeValue;
		}

		public void setmDarkModeValue(int mDarkModeValue) {
			this.mDarkModeValue = mDarkModeValue;
		}

		public View getmContainerBg() {
			return mContainerBg;
		}

		public void setmContainerBg(View mContainerBg) {
			this.mContainerBg = mContainerBg;
		}

		public int getmBgBlackResource() {
			return mBgBlackResource;
		}

		public void setmBgBlackResource(int mBgBlackResource) {
			this.mBgBlackResource = mBgBlackResource;
		}

		public int getmBgWhiteResource() {
			return mBgWhiteResource;
		}

		public void setmBgWhiteResource(int mBgWhiteResource) {
			this.mBgWhiteResource = mBgWhiteResource;
		}
	}
}
