/*
 * Copies a Bundle through its copy constructor, passing null through unchanged.
 */
package com.bravelia.mobi.util;

import android.os.Bundle;

public class BundleUtils {

    public static Bundle copyBundle(Bundle source){
        return source == null?
                null : new Bundle(source);
    }
}
