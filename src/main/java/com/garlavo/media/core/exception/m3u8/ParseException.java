/*
 * A checked exception that carries either a message or a wrapped cause, so callers must catch it
 * or declare it.
 */
package com.garlavo.media.core.exception.m3u8;

/**
 * An m3u8 playlist could not be loaded or held no usable stream.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
