/*
 * Declares a parser that reads one or more URLs into a single NewsList.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.NewsList;
import com.garlavo.android.framework.parser.IParser;

/**
 *  INewsListParser
 */
public interface INewsListParser extends IParser<NewsList> {

	public NewsList parse(String... urls);

}
