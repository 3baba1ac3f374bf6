/*
 * Checked exception with no message, built only through create.
 */
package com.bravelia.mobi.data.error;

public class TimeoutException extends Exception {

    public static TimeoutException create() {
        return new TimeoutException();
    }

    private TimeoutException() {
    }
}
