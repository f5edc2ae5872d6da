/*
 * Narrows IParser to TwitterList results; the redeclared parse has no throws clause, so
 * implementations cannot throw checked exceptions.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.TwitterList;
import com.garlavo.android.framework.parser.IParser;

/**
 *  ITwitterListParser
 */
public interface ITwitterListParser extends IParser<TwitterList> {

	public TwitterList parse(String... urls);
	
}
