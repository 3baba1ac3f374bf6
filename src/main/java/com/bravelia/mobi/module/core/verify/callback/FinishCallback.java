/*
 * One-method callback; onFinish takes no arguments and returns nothing.
 */
package com.bravelia.mobi.module.core.verify.callback;

public interface FinishCallback {

    void onFinish();
}
