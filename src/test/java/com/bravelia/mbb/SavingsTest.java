package com.bravelia.mbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mbb.loader.DetailsRepository;
import com.bravelia.mbb.module.agreement.AgreementFragment;
import com.bravelia.mbb.module.currency.MbbCurrencyActivity;
import com.bravelia.mbb.module.main.MbbMainActivity;
import com.bravelia.mbb.module.transfer.TransferVerifyFragment;
import com.bravelia.mbb.module.transfer.transferin.TransferInActivity;
import com.bravelia.mbb.module.transfer.transferin.TransferInSuccessActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutActivity;
import com.bravelia.mbb.module.transfer.transferout.TransferOutSuccessActivity;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.module.convert.CurrencyEditText;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.testing.TestBackend;

import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.started;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Savings: main screen and agreement, a currency's page, transfer in and out, their rules. */
@RunWith(RobolectricTestRunner.class)
public class SavingsTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Types on the app's own number keyboard. */
    private static void type(CurrencyEditText input, String amount) {
        for (char c : amount.toCharArray()) {
            input.inputKey(String.valueOf(c));
        }
    }

    private static Details savings(String code) {
        return TestBackend.call(new DetailsRepository(), DetailsRepository.create(code));
    }

    private static void agree() {
        MbbMainActivity main = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        main.findViewById(R.id.tv_agreement).performClick();
    }

    private static void transferIn(String amount) {
        loadWallets();
        TransferInActivity in = open(TransferInActivity.class, TransferInActivity.newIntent(RuntimeEnvironment.getApplication(), "btc"));
        type((CurrencyEditText) in.findViewById(R.id.cet_crypto_amount), amount);
        in.findViewById(R.id.tv_transfer).performClick();
        BusProvider.getInstance().getGateway().post(new PinVerifyEvent("123456", 30));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsTheAgreementAndAgreeingOpensTheCurrencyPage() {
        TestBackend.signIn();
        MbbMainActivity main = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertNotNull(main.findViewById(R.id.tv_agreement));

        main.findViewById(R.id.tv_agreement).performClick();
        assertEquals(MbbCurrencyActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // agreed: the main screen goes straight on to the currency page
        MbbMainActivity again = open(MbbMainActivity.class, MbbMainActivity.newIntent(RuntimeEnvironment.getApplication()));
        assertEquals(MbbCurrencyActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void transferInMovesTheAmountIntoSavingsAndTheCurrencyPageListsIt() {
        TestBackend.signIn();
        agree();
        transferIn("0.5");
        assertEquals("50000000", savings("btc").getTitle());

        MbbCurrencyActivity page = open(MbbCurrencyActivity.class, MbbCurrencyActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertTrue(((TextView) page.findViewById(R.id.tv_total_balance)).getText().toString().contains("0.5"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_income_list).getVisibility());
    }
}
