/*
 * Declares a callback that receives the two sides of a changed pair.
 */
package com.bravelia.mobi.module.convert;

public interface PairChangeListener {
    void onPairChanged(String left, String right);
}
