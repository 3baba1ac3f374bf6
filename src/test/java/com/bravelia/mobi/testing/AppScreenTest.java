/*
 * Starts TestBackend once per test class and closes every screen AppScreens opened after each
 * test.
 */
package com.bravelia.mobi.testing;

import org.junit.After;
import org.junit.BeforeClass;

/** The set-up of the tests that start screens through AppScreens: the backend, the screens closed after each test. */
public abstract class AppScreenTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() {
        AppScreens.closeAll();
    }
}
