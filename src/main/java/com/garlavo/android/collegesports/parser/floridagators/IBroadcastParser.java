/*
 * Declares a Florida Gators parser that turns its string arguments into a BroadCastList.
 */
package com.garlavo.android.collegesports.parser.floridagators;

import com.garlavo.android.collegesports.bean.floridagators.BroadCastList;
import com.garlavo.android.framework.parser.IParser;

/**
 * IBroadcastParser
 */
public interface IBroadcastParser extends IParser<BroadCastList>
{
    /**
     * Its varargs are named params rather than urls, as in the sibling parsers.
     */
    BroadCastList parse( String... params );
}
