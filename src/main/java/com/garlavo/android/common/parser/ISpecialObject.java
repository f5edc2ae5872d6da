/*
 * Lets a bean turn raw response text into its own result object for CommonParser.
 */
package com.garlavo.android.common.parser;

import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;

public interface ISpecialObject<T> {

    T parse(String data) throws NotFoundException, ParserException;

}
