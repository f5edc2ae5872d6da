/*
 * Narrows IParser to FacilityList results; the redeclared parse has no throws clause, so
 * implementations cannot throw checked exceptions.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.FacilityList;
import com.garlavo.android.framework.parser.IParser;

/**
 * IFacilityListParser
 */
public interface IFacilityListParser extends IParser<FacilityList> {

    FacilityList parse(String... url);

}
