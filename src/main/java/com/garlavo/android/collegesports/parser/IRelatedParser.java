/*
 * Contract that builds RelatedNews from an array of URL strings.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.RelatedNews;

/**
 *  IRelatedParser
 */
public interface IRelatedParser {

    RelatedNews parse(String[] urls);
}
