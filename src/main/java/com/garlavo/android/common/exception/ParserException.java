/*
 * Checked exception for unparsable input; DOMUtil wraps parser failures and encoding errors in it.
 */
package com.garlavo.android.common.exception;

public class ParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParserException() {
        super();
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}
