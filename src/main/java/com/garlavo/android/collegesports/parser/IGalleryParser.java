/*
 * Turns source URLs into CollegePhoto beans; it extends no IParser, unlike its siblings.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.CollegePhoto;

/**
 *  IGalleryParser
 */
public interface IGalleryParser {

	public CollegePhoto[] parse(String... urls);

}
