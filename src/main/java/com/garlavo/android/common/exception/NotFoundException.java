/*
 * Checked exception for missing data; DOMUtil.parse throws it when a fetched feed is blank.
 */
package com.garlavo.android.common.exception;

public class NotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotFoundException() {
        super();
    }

    public NotFoundException(String message) {
        super(message);
    }

    public NotFoundException(Throwable cause) {
        super(cause);
    }
}
