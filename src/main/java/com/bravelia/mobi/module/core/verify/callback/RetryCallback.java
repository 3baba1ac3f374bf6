/*
 * Adds onRetry to FinishCallback, so implementers handle both finish and retry.
 */
package com.bravelia.mobi.module.core.verify.callback;

public interface RetryCallback extends FinishCallback {

    void onRetry();
}
