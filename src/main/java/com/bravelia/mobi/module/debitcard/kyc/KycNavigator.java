/*
 * A single-method contract that lets a KYC page change page without knowing its host.
 */
package com.bravelia.mobi.module.debitcard.kyc;

import android.os.Bundle;

/**
 * Moves between the KYC pages: 0 submit, 1 choose document, 2 front scan, 3 back scan.
 */
public interface KycNavigator {
    void goToPage(int index, Bundle args);
}
