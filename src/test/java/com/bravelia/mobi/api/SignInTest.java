/*
 * Exercises sign-in through the login use cases. One test walks a new mobile through the first
 * steps, submits a wrong SMS code and expects the server's error and no way to set a PIN. The
 * other signs in fully and checks what PrefsStore keeps.
 */
package com.bravelia.mobi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.PermissionFlags;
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
    public void aWrongSmsCodeIsRefusedWithTheServersError() {
        TestBackend.launch();
        String mobile = TestBackend.newMobile();
        PermissionFlags flags = TestBackend.call(new DetailUseCase(),
                DetailUseCase.create(mobile, TestBackend.COUNTRY, "device", "com.bravelia.mobi"));
        // The token returned with the flags is saved to PrefsStore before the following calls.
        PrefsStore.setToken(flags.getToken());
        TestBackend.call(new FlagUseCase(), FlagUseCase.create("1", false));
        // Picks a code that can never match the real one: 000001 when the real code is 000000,
        // otherwise 000000.
        String wrong = TestBackend.smsCode(mobile).equals("000000") ? "000001" : "000000";

        TestBackend.Result<EmptyEntity> result = TestBackend.run(new DeleteUseCase(), DeleteUseCase.create(wrong));
        assertFalse(result.ok);
        // The server's refusal of a wrong code must arrive as -11018 with this message.
        assertEquals(-11018, result.code);
        assertEquals("verification code wrong", result.message);
        // The refused code leaves the phone unverified: no PIN can be set.
        assertFalse(TestBackend.run(new LookupUseCase(), LookupUseCase.create("123456")).ok);
    }

    @Test
    public void signInWithTheSmsCodeStoresTokenAndAccount() {
        TestBackend.signIn();
        assertFalse(PrefsStore.getToken().isEmpty());
        assertNotNull(PrefsStore.getCurrentAccountId());
        assertTrue(PrefsStore.isLoggedIn());
    }
}
