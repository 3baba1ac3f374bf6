package com.bravelia.mobi.module.chooseWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the wallet to send from, in the send screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWalletTest extends WalletScreenTest {

    @Test
    public void chosenWalletBecomesTheSendCurrency() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyData data = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
        data.setCurrencyCode("btc");
        data.setAllowChangeCurrency(true);
        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class,
                SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
        TextView unit = (TextView) activity.findViewById(R.id.tv_currency_unit);
        // the unit of the bitcoin wallet (bits)
        assertEquals("bits", unit.getText().toString());

        unit.performClick();
        WalletScreens.idle();
        ChooseWalletFragment chooser = (ChooseWalletFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseWalletFragment.class.getSimpleName());
        assertNotNull(chooser);
        AppScreens.assertShows(chooser.getView().findViewById(R.id.iv_close));
        RecyclerView list = AppScreens.find(chooser.getView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        // the user's crypto wallets: bitcoin, ether
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        WalletScreens.idle();
        assertEquals("ether", unit.getText().toString());
    }
}
