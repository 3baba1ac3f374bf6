/*
 * Closes any Closeable and swallows the IOException, for cleanup in finally blocks where a close
 * failure must not replace the first error.
 */
package com.bravelia.mobi.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes the stream if there is one; a failure to close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
