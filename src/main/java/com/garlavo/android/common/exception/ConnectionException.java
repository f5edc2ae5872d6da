/*
 * Checked exception for a failed connection to a remote source, carrying a message or a cause.
 */
package com.garlavo.android.common.exception;

public class ConnectionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectionException() {
        super();
    }

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable cause) {
        super(cause);
    }
}
