package com.bravelia.mobi.module.transaction.secretkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The secret key screen (a scanned paper key): the key's check and its funds on the chain. */
@RunWith(RobolectricTestRunner.class)
public class SecretKeyTest extends WalletScreenTest {

    private static void check(SecretKeyActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_secret_key)).setText(key);
        activity.findViewById(R.id.bt_check_key).performClick();
        WalletScreens.idle();
    }

    @Test
    public void keyIsCheckedForValidityAndForFundsOnTheChain() {
        WalletScreens.signIn(TestBackend.newMobile());
        // as a scanned key opens it
        SecretKeyActivity activity = WalletScreens.start(SecretKeyActivity.class,
                SecretKeyActivity.newIntent(RuntimeEnvironment.getApplication(), "", new String[] {"btc", "bcc"}));
        TextView error = (TextView) activity.findViewById(R.id.tv_err_msg);
        check(activity, "not a key");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("This private key is not valid.", error.getText().toString());
        assertFalse(activity.findViewById(R.id.bt_import).isEnabled());

        // a valid key whose address holds nothing on the chain
        String wif = new ECKey().getPrivateKeyAsWiF(MainNetParams.get());
        check(activity, wif);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("There is no balance on this key.", error.getText().toString());
        assertFalse(activity.findViewById(R.id.bt_import).isEnabled());
    }
}
