package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.LiveVideoEvent;
import com.garlavo.android.framework.parser.IParser;

import java.util.ArrayList;

/**
 *  ILiveVideoEventParser
 */
public interface ILiveVideoEventParser extends IParser<ArrayList<LiveVideoEvent>> {

    
}
