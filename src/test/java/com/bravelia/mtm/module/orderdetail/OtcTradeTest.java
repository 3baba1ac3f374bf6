/*
 * Starts TestBackend once per test class and gives each test a fresh TestScheduler in clock for
 * the app's timers; @After puts the immediate scheduler back so later tests don't inherit a
 * stopped clock.
 */
package com.bravelia.mtm.module.orderdetail;

import com.bravelia.mobi.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import rx.schedulers.TestScheduler;

/** The set-up of the OTC trade tests: the backend, and the app's timers on a test clock during each test. */
public abstract class OtcTradeTest {

    /** The app's timers in the running test. */
    protected TestScheduler clock;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void stopTheClock() {
        clock = OtcTrade.testClock();
    }

    @After
    public void immediateClock() {
        OtcTrade.immediateClock();
    }
}
