/*
 * A logging interface with an info level and an error level, each taking a tag and a message.
 */
package com.garlavo.media.core.logger;

/**
 * Where the player writes its events. Callers ask isLog() before building a message.
 */
public interface ILogger {

    boolean isLog();

    void i(String tag, String msg);

    void e(String tag, String msg);
}
