/*
 * Input methods whose results BaseVerifyFragment turns into bus events.
 */
package com.bravelia.mobi.module.core.verify.fragment;

public enum VerifyType {
    PIN,
    FINGERPRINT
}
