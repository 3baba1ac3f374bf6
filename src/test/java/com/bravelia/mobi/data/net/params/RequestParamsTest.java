/*
 * Checks the request parameter maps the auth and account builders produce. A login map is signed
 * with a hash over its other fields, and changing a field changes that hash. A PIN is only sent
 * hashed, and the change-PIN map is the same as the PIN map. Optional flags and fields are dropped
 * or kept by rules that the last test pins down.
 */
package com.bravelia.mobi.data.net.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravelia.mobi.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application class replaces the app's own, so only the Android framework is up while
 * the builders run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsTest {

    @Test
    public void signedParamsCarryAHashOfTheOtherFields() {
        Map<String, String> login = AuthParams.loginParams("5550100", "1", "device", "2.0");
        assertEquals("5550100", login.get("mobile"));
        assertEquals("1", login.get("mobile_country_code"));
        // The hash is removed from a copy, because the signature covers every field except the
        // hash itself. Hashing that remainder again must give back the same value.
        Map<String, String> signed = new HashMap<>(login);
        String hash = signed.remove("hash");
        assertEquals(HashUtils.hashParams(signed), hash);
        // A mobile that differs only in its last digit must give a different signature, so the
        // hash depends on field values and not just on which keys are present.
        assertNotEquals(hash, AuthParams.loginParams("5550101", "1", "device", "2.0").get("hash"));
    }

    @Test
    public void pinsAreNeverSentInClear() {
        Map<String, String> params = AuthParams.pinParams("123456");
        assertEquals(HashUtils.hash("123456"), params.get("pin"));
        assertFalse(params.containsValue("123456"));
        assertEquals(params, AuthParams.changePinParams("123456"));
    }

    @Test
    public void optionalFlagsAndFieldsAreLeftOut() {
        // For SMS, a false voice flag leaves the key out entirely, while the OAuth builder still
        // writes its false redirect flag as "0".
        assertFalse(AuthParams.smsParams("1", false).containsKey("is_voice"));
        assertEquals("1", AuthParams.smsParams("1", true).get("is_voice"));
        assertEquals("0", AuthParams.oauthParams("c", "code", "all", false).get("redirect"));

        // With the final flag false, null and empty arguments are all dropped, and only the one
        // non-empty field survives as firstname.
        Map<String, String> strict = AccountParams.profileParams(null, "Ann", "", null, "", "", "", "", false);
        assertEquals(1, strict.size());
        assertEquals("Ann", strict.get("firstname"));
        // With the flag true, empty strings are kept as empty values, such as lastname, but not
        // every argument becomes a key: this map has no birthday.
        Map<String, String> lenient = AccountParams.profileParams("ann", "Ann", "", null, "", "", "", "", true);
        assertEquals("", lenient.get("lastname"));
        assertTrue(lenient.containsKey("nickname"));
        assertFalse(lenient.containsKey("birthday"));
    }
}
