package com.garlavo.android.common.util;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 *This Log class provides 5 printouts of log levels with log switch. Before using in the application, 
 *it must be invoke initialize() for settings, which including 2 parameters. For example:
 *<pre>
 *{@code
 *Log.initialize("MyApplication", true);
 *}
 *</pre>
 *
 * <p><strong>Level of logging</strong></p>
 *
 *Here are when to use each method, from the highest priority to the lowest priority:
 *<ul>
 *      <li><b>Log.e</b> can be used when we need to investigate and fix the logged issue.</li>
 *      <li><b>Log.w</b> can be used when we need to investigate the logged issue.</li>
 *      <li><b>Log.i</b> can be used when debugging or development.</li>
 *      <li><b>Log.d</b> can be used for debugging.</li>
 *      <li><b>Log.v</b> can only be used for debugging.</li>
 *</ul>
 *
 *In a released app, the log level <b>Log.d</b> and <b>Log.v</b> should only be used for testing or QA building version, 
 *it can be useful to include some Log.i statements as well. Warning and error-levels of logging should be used for all official released app.
 */
public class Log {

	/**
	 * Until initialize runs, the prefix is empty and tags come out as "_tag".
	 */
	private static String sAppName = "";

	/** <b>sLog</b> the switch for Log. */
	private static boolean sLog = false;

	/**
	 * Initializes application name and log switch.
	 * @param appName app name aka. APP_NAME executed in the application.
	 * @param log on/off switch for log output.
	 */
	public static void initialize(String appName, boolean log) {
		sAppName = appName;
		sLog = log;
	}

	/**
	 * Printout log level of <b>Error</b>.
	 * @param tag A option tag
	 * @param error print information
	 */
	public static void e(String tag, String error) {
		// When the switch is off, every method returns without output. A null message is dropped,
		// and a null tag logs under the app name alone.
		if (sLog == true) {
			if (error != null) {
				if (tag != null)
					android.util.Log.e(sAppName + "_" + tag, error);
				else
					android.util.Log.e(sAppName, error);
			}
		}
	}

	/**
	 * Printout log level of <b>Debug</b>.
	 * @param tag A option tag
	 * @param debug print information
	 */
	public static void d(String tag, String debug) {
		if (sLog == true) {
			if (debug != null) {
				if (tag != null)
					android.util.Log.d(sAppName + "_" + tag, debug);
				else
					android.util.Log.d(sAppName, debug);
			}
		}
	}

	/**
	 * Printout log level of <b>Information</b>.
	 * @param tag A option tag
	 * @param information print information
	 */
	public static void i(String tag, String information) {
		if (sLog == true) {
			if (information != null) {
				if (tag != null)
					android.util.Log.i(sAppName + "_" + tag, information);
				else
					android.util.Log.i(sAppName, information);
			}
		}
	}

	/**
	 * Printout log level of <b>Warning</b>.
	 * @param tag A option tag
	 * @param warn print information
	 */
	public static void w(String tag, String warn) {
		if (sLog == true) {
			if (warn != null) {
				if (tag != null)
					android.util.Log.w(sAppName + "_" + tag, warn);
				else
					android.util.Log.w(sAppName, warn);
			}
		}
	}

	/**
	 * Printout log level of <b>Verbose</b>.
	 * @param tag A option tag
	 * @param verbose print information
	 */
	public static void v(String tag, String verbose) {
		if (sLog == true) {
			if (verbose != null) {
				if (tag != null)
					android.util.Log.v(sAppName + "_" + tag, verbose);
				else
					android.util.Log.v(sAppName, verbose);
			}
		}
	}

	/**
	 * Prints out the text of URL to the Log Controller and can be grepped in logcat terminal. 
	 * @param url link address.
	 */
	public static void url(String url) {
		if (sLog == true) {
			if (url != null) {
				// A fixed "<app>_URL" tag lets all URL lines be filtered together.
				android.util.Log.i(sAppName + "_" + "URL", url);
			}
		}
	}

	/**
	 * Prints out the text of URL to the Log Controller and can be grepped in logcat terminal. 
	 * @param url link address of the video.
	 */
	public static void video(String url) {
		if (sLog == true) {
			if (url != null) {
				// Uses the same tag as url(), so video and other URLs share one filter.
				android.util.Log.i(sAppName + "_" + "URL", url);
			}
		}
	}

	/**
	 * Prints out the text of URL to the log controller with the name-value pair list on the terminal of logcat. 
	 * @param url link address.
	 * @param params name-value pair list
	 * @param post true: post method false: get method
	 */
	public static void url(String url, List<NameValuePair> params, boolean post) {
		// When params is non-null, url must be non-null, because contains is called on it. Values
		// are printed raw, without encoding.
		if (sLog) {
			StringBuffer sb = new StringBuffer(64);
			sb.append(post ? "[POST] " : "[GET] ");
			sb.append(url);

			if (params != null) {
				// The first pair gets '?' unless the URL already has one. For example, "p?x=1"
				// with a=2 prints "p?x=1&a=2". Null pairs are skipped.
				boolean first = !url.contains("?");
				for (NameValuePair nvp : params) {
					if (nvp != null) {
						if (first) {
							sb.append('?');
							first = false;
						}
						else {
							sb.append('&');
						}

						sb.append(nvp.getName());
						sb.append('=');
						sb.append(nvp.getValue());
					}
				}
			}

			android.util.Log.i(sAppName + "_" + "URL", sb.toString());
		}
	}

}
