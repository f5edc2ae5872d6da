package com.garlavo.android.common.util;

public class StringUtil
{
	public static boolean isBlankSpace(String string)
	{
		// A whitespace-only string counts as blank.
		return string == null || string.trim().length() == 0;
	}

	public static boolean isAllBlankSpace(String... strings)
	{
		// No arguments count as all blank.
		if (strings.length == 0) {
			return true;
		}
		boolean result = true;
		for (String string : strings) {
			result = result & isBlankSpace(string);
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Returns true if the first string or any of the rest is blank. Returns false only when all of
	 * them have text.
	 */
	public static boolean hasBlankSpace(String string, String... strings)
	{
		boolean result = true;
		if (!isBlankSpace(string)) {
			if (strings.length > 0) {
				for (String tempString : strings) {
					if (isBlankSpace(tempString)) {
						result = true;
						return result;
					}
				}
				result = false;
			}
			else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * getting a empty string instead of null pointer.
	 * 
	 * @param source
	 * @return if source == null then return an empty string, otherwise source
	 */
	public static String ignoreNull(String source)
	{
		// Returns an empty string for null.
		return source == null ? "" : source;
	}
}
