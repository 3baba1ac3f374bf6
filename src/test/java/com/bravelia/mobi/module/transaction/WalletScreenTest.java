/*
 * Shared set-up for the wallet screens' tests: the backend and the test clock once per class, the
 * immediate scheduler back after the class, and each test's activities closed.
 */
package com.bravelia.mobi.module.transaction;

import com.bravelia.mobi.testing.TestBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The set-up of the wallet screens' tests: the backend, the app's timers on the test clock, the screens closed after each test. */
public abstract class WalletScreenTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
        WalletScreens.useClock();
    }

    @AfterClass
    public static void stopClock() {
        WalletScreens.stopClock();
    }

    @After
    public void close() {
        WalletScreens.closeAll();
    }
}
