package com.garlavo.android.collegesports.parser.floridagators;

import com.garlavo.android.collegesports.bean.floridagators.BroatCastList;
import com.garlavo.android.framework.parser.IParser;

/**
 * IBroadcastParser
 */
public interface IBroadcastParser extends IParser<BroatCastList>
{
    /**
     * Declared with no checked exceptions, so implementations cannot throw any.
     */
    BroatCastList parse( String... params );
}
