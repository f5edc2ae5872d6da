/*
 * Parses, converts and formats dates with SimpleDateFormat in one application-wide zone held in
 * sTimeZone. initialize must run before getCurrCalendar and before any parse, convert or format
 * call that takes no zone, since those reach createDateParser or createDateFormatter, which throw
 * IllegalStateException while the zone is unset. Parsers use Locale.US while formatters use the
 * default locale, so month names are read in English but written in the device language.
 */
package com.garlavo.android.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The helper class for date. Including format and parser.
 * 
 * 
 */
public class DateUtil
{
	private static final String			ERROR_NO_TIME_ZONE	= "The time zone has not been set.";

	private static final TimeZone		TWITTER_TIME_ZONE	= TimeZone.getTimeZone("GMT");

	/**
	 * Set only by initialize; every parser and formatter built without an explicit zone gets a
	 * clone of it.
	 */
	private static TimeZone				sTimeZone;

	/**
	 * Must invoke once in the application.
	 * 
	 * @param timezone
	 *            The time zone id.Such as: "GMT+8:00".
	 */
	public static void initialize(String timezone) throws IllegalArgumentException
	{
		sTimeZone = TimeZone.getTimeZone(timezone);
		if (sTimeZone == null) {
			throw new IllegalArgumentException("Cannot find the timezone: " + timezone);
		}
	}

	public static Calendar getCurrCalendar()
	{
		if (sTimeZone == null) {
			throw new IllegalStateException(ERROR_NO_TIME_ZONE);
		}
		return Calendar.getInstance(sTimeZone);
	}

	/**
	 * An unparseable string yields null; an invalid pattern comes back as a wrapped
	 * IllegalArgumentException.
	 */
	public static Date parse(String dateString, String format)
	{
		Date date = null;
		try {
			date = createDateParser(format).parse(dateString);
		}
		catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e);
		}
		catch (ParseException e) {}
		return date;
	}

	/**
	 * Uses the given zone instead of sTimeZone, so it works before initialize.
	 */
	public static Date parse(String dateString, String format, TimeZone timezone)
	{
		Date date = null;
		try {
			date = createDateParser(format, timezone).parse(dateString);
		}
		catch (IllegalArgumentException e) {
			throw new IllegalArgumentException(e);
		}
		catch (ParseException e) {}
		return date;
	}

	/**
	 * Tries the patterns in order and returns the first match, skipping blank ones; for example
	 * "2011-05-03" against {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"} fails the first and matches the
	 * second. Returns null when none match.
	 */
	public static Date parse(String dateString, String[] formats)
	{
		for (String format : formats) {
			if (!StringUtil.isBlankSpace(format)) {
				try {
					return createDateParser(format).parse(dateString);
				}
				catch (IllegalArgumentException e) {
					throw new IllegalArgumentException(e);
				}
				catch (ParseException e) {}
			}
		}
		return null;
	}

	public static String convert(String strDate, String formatIn, String formatOut,
			boolean throwsException) throws IllegalArgumentException
	{
		return convert(strDate, new String[] { formatIn }, formatOut, throwsException);
	}

	public static String convert(final String strDate, final String[] formatsIn,
			final String formatOut, boolean throwsException) throws IllegalArgumentException
	{
		// Every failure, including blank input, no matching pattern or an unset zone, lands in the
		// catch below; with throwsException false this original string is returned unchanged.
		String value = strDate;
		try {
			if (StringUtil.isBlankSpace(value)) {
				throw new IllegalArgumentException("Date string is null.");
			}
			else if (formatsIn == null || formatsIn.length == 0) {
				throw new IllegalArgumentException("Input format is empty.");
			}
			else if (StringUtil.isBlankSpace(formatOut)) {
				throw new IllegalArgumentException("Output format is empty.");
			}

			for (String format : formatsIn) {
				if (!StringUtil.isBlankSpace(format)) {
					try {
						// Parser and formatter both use sTimeZone, so the wall-clock time is kept
						// and only the layout, plus month or day names under the default locale,
						// changes.
						return createDateFormatter(formatOut).format(
								createDateParser(format).parse(value));
					}
					catch (ParseException e) {}
				}
			}

			throw new IllegalStateException("Convert failed.");
		}
		catch (Exception e) {
			if (throwsException) {
				throw new IllegalArgumentException(e);
			}
		}

		return value;
	}

	public static String format(Date date, String format)
	{
		return (date == null || StringUtil.isBlankSpace(format)) ? null : createDateFormatter(format)
				.format(date);
	}

	public static String format(Date date, String format, boolean upperCase)
	{
		return upper(format(date, format), upperCase);
	}

	public static String getDay(Date date, boolean addZero)
	{
		return format(date, addZero ? "dd" : "d");
	}

	public static String getMonthInAbbr(Date date)
	{
		return format(date, "MMM");
	}

	public static String getMonthInAbbr(Date date, boolean upperCase)
	{
		return upper(getMonthInAbbr(date), upperCase);
	}

	public static Date parseTwitterDate(String str)
	{
		Date date = null;

		if (!StringUtil.isBlankSpace(str)) {
			// Fixed pattern read in GMT and Locale.US, independent of sTimeZone, so initialize is
			// not needed; blank or unparseable input gives null.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);
			sdf.setTimeZone(TWITTER_TIME_ZONE);
			try {
				date = sdf.parse(str);
			}
			catch (ParseException e) {}
		}

		return date;
	}

	/**
	 * Get the time spent in English. like: 1 d, 3 h, 5 m ..
	 */
	@Deprecated
	public static String getTimePassedInEnglish(Date publishTime)
	{
		long publishTimeValue = publishTime.getTime();
		long day, hour, minute, delta;
		long currentTimeValue = System.currentTimeMillis();

		// Integer division truncates to whole minutes. For 90 minutes ago delta is 90, giving
		// minute 30, hour 1, day 0 and the result "1 h "; only the largest non-zero unit is shown,
		// and a future time gives negative parts and so "0 m ".
		delta = (currentTimeValue - publishTimeValue) / 1000;
		delta /= 60;
		minute = delta % 60;
		hour = (delta / 60) % 24;
		day = delta / 60 / 24;

		StringBuffer timePassed = new StringBuffer();

		if (day > 0)
		{
			timePassed.append(day).append(" d ");
		}
		if (day <= 0 && hour > 0)
		{
			timePassed.append(hour).append(" h ");
		}
		if (day <= 0 && hour <= 0 && minute > 0)
		{
			timePassed.append(minute).append(" m ");
		}
		if (timePassed.length() == 0)
		{
			timePassed.append("0 m ");
		}

		return timePassed.toString();
	}

	/**
	 * False gives lower case rather than the text unchanged, so "Mar" becomes "mar"; null stays
	 * null.
	 */
	private static String upper(String src, boolean upperCase)
	{
		return src == null ? null : (upperCase ? src.toUpperCase() : src.toLowerCase());
	}

	private static DateFormat createDateParser(String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		if (sTimeZone == null) {
			throw new IllegalStateException("time zone is null.");
		}
		// Each call builds a new SimpleDateFormat with its own zone copy, so no formatter or zone
		// object is shared between callers.
		sdf.setTimeZone((TimeZone) sTimeZone.clone());
		return sdf;
	}

	private static DateFormat createDateParser(String format, TimeZone timezone)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		sdf.setTimeZone(timezone);
		return sdf;
	}

	private static DateFormat createDateFormatter(String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		if (sTimeZone == null) {
			throw new IllegalStateException("time zone is null.");
		}
		sdf.setTimeZone((TimeZone) sTimeZone.clone());
		return sdf;
	}
}
