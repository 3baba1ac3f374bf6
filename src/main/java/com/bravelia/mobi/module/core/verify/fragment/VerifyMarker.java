package com.bravelia.mobi.module.core.verify.fragment;

/**
 * Marks fragment classes that BaseVerifyFragment only adds when
 * the FingerprintManager reports ready.
 */
public interface VerifyMarker {
}
