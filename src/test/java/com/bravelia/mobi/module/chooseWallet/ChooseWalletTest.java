/*
 * Covers choosing which wallet a send comes from. Tapping the unit on the send screen opens a
 * chooser fragment listing the user's crypto wallets, and picking a row changes the unit to that
 * wallet's. The second test follows the fiat chooser's first row to the screen listing every fiat
 * currency. Lists are measured and laid out by hand, because their rows exist only after layout,
 * and the next activity is started from the intent the previous one fired.
 */
package com.bravelia.mobi.module.chooseWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.types.CurrencyType;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.choose.ChooseCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.choose.SendChooseType;
import com.bravelia.mobi.module.transaction.send.choose.choosefiat.ChooseAllFiatActivity;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Choosing the wallet to send from, in the send screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseWalletTest extends WalletScreenTest {

    @Test
    public void chosenWalletBecomesTheSendCurrency() {
        WalletScreens.signIn(TestBackend.newMobile());
        SendCurrencyData data = new SendCurrencyData(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER);
        data.setCurrencyCode("btc");
        // Allowing the currency to change is what lets the unit label act as the entry to the
        // wallet chooser.
        data.setAllowChangeCurrency(true);
        SendCurrencyActivity activity = WalletScreens.start(SendCurrencyActivity.class,
                SendCurrencyActivity.newIntent(RuntimeEnvironment.getApplication(), data));
        TextView unit = (TextView) activity.findViewById(R.id.tv_currency_unit);
        // the unit of the bitcoin wallet (bits)
        assertEquals("bits", unit.getText().toString());

        unit.performClick();
        WalletScreens.idle();
        // The chooser is looked up by its class's simple name, which is the tag it is added under.
        ChooseWalletFragment chooser = (ChooseWalletFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseWalletFragment.class.getSimpleName());
        assertNotNull(chooser);
        AppScreens.assertShows(chooser.getView().findViewById(R.id.iv_close));
        RecyclerView list = AppScreens.find(chooser.getView(), RecyclerView.class);
        // Without a measure and layout pass, the list has an adapter count but no child views to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        // the user's crypto wallets: bitcoin, ether
        assertEquals(2, list.getAdapter().getItemCount());
        // The row at index 1 is the ether wallet, the second of the two listed, so the unit must
        // change from bits to ether.
        list.getChildAt(1).performClick();
        WalletScreens.idle();
        assertEquals("ether", unit.getText().toString());
    }

    @Test
    public void moreCurrenciesListsEveryFiatOnOneScreen() {
        WalletScreens.signIn(TestBackend.newMobile());
        // Only "usd" is passed in the list argument, and a fiat currency type is given.
        ChooseCurrencyActivity choose = WalletScreens.start(ChooseCurrencyActivity.class, ChooseCurrencyActivity.newIntent(
                RuntimeEnvironment.getApplication(), SendChooseType.SEND, null, new ArrayList<>(Arrays.asList("usd")), null, CurrencyType.FIAT));
        // the fiat list's first row: More currencies
        Screens.clickRow(choose, 0);

        // The screen is built from the intent that the click on the first row fired, rather than
        // from a fresh intent.
        ChooseAllFiatActivity all = WalletScreens.start(ChooseAllFiatActivity.class, WalletScreens.nextStarted(choose));
        RecyclerView list = Screens.findList(all.getWindow().getDecorView());
        // Every one of the four fiat currencies must be a laid-out child at a 1080 by 1920 size,
        // which checks that they all fit on one screen without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the seed's four fiat currencies, each a row on the phone-sized screen
        assertEquals(4, list.getChildCount());
    }
}
