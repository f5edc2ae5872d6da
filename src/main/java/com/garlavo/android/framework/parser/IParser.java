/*
 * Declares a parser that reads one or more URLs and returns the parsed result, or throws on a
 * connection, parse or not-found error.
 */
package com.garlavo.android.framework.parser;

import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;

public interface IParser<T> {
    T parse(String... urls) throws ConnectionException, ParserException, NotFoundException;
}
