/*
 * Contract for the schedule parser. It declares connection, not-found and parser exceptions, so
 * implementations can report those failures to the caller as checked exceptions rather than only
 * as a null result.
 */
package com.garlavo.android.collegesports.parser;

import com.garlavo.android.collegesports.bean.CollegeSchedule;
import com.garlavo.android.common.exception.ConnectionException;
import com.garlavo.android.common.exception.NotFoundException;
import com.garlavo.android.common.exception.ParserException;
import com.garlavo.android.framework.parser.IParser;

/**
 * IScheduleParser
 */
public interface IScheduleParser extends IParser<CollegeSchedule> {

    CollegeSchedule parse(String... urls) throws ConnectionException, NotFoundException, ParserException;

}
