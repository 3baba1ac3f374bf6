/*
 * Checked exception with no message, built only through create.
 */
package com.bravelia.mobi.data.error;

public class CancelledException extends Exception {

    public static CancelledException create() {
        return new CancelledException();
    }

    private CancelledException() {
    }
}
