package com.bravelia.mobi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the login screens' use cases against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void signInWithTheSmsCodeStoresTokenAndAccount() {
        TestBackend.signIn();
        assertFalse(PrefsStore.getToken().isEmpty());
        assertNotNull(PrefsStore.getCurrentAccountId());
        assertTrue(PrefsStore.isLoggedIn());
    }
}
