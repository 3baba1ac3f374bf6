/*
 * Receives verified data with the VerifyType that produced it; the presenters call it.
 */
package com.bravelia.mobi.module.core.verify.fragment;

public interface VerifyListener {

    void onVerify(String data, VerifyType verifyType);
}
