/*
 * A checked exception that carries either a message or a wrapped cause, so callers must catch it
 * or declare it.
 */
package com.garlavo.media.core.exception;

/**
 * A player adapter could not be created or could not take its data source.
 */
public class MediaException extends Exception {
    private static final long serialVersionUID = 1L;

    public MediaException(String message) {
        super(message);
    }

    public MediaException(Throwable cause) {
        super(cause);
    }
}
