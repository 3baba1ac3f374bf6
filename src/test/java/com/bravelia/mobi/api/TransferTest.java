/*
 * Sends BTC by phone number from one new user to another and checks both wallets. Because
 * balance() reads the signed-in user's wallets, the test signs in as the payee, then as a new
 * payer, then as the payee again.
 */
package com.bravelia.mobi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;

import java.math.BigInteger;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A send to another user's phone, as the M-contact send screen runs it, and both wallets after it. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Returns, as a string, the phone field of the wallet whose avatar equals currency, or null.
     * It is only set if loadList calls back before returning, and errors fail the test.
     */
    private static String balance(String currency) {
        final String[] balance = new String[1];
        // As the assets screen loads them for a signed-in user: from the server, not the cache.
        new FilteredListRequest().loadList(FilteredListRequest.FetchParams.withFlag(true, "USD"), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> wallets) {
                for (Profile wallet : wallets) {
                    if (wallet.getAvatar().equals(currency)) {
                        balance[0] = wallet.getPhone();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        return balance[0];
    }

    @Test
    public void aSendToAnotherUsersPhoneMovesTheAmountBetweenTheirWallets() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "111111");
        String payeeBefore = balance("btc");

        TestBackend.signIn(TestBackend.newMobile(), "222222");
        String payerBefore = balance("btc");
        // Only the model field of the fees is used, as the fee passed to the order.
        DeviceInfo fees = TestBackend.call(new BalanceLoader(), new BalanceLoader.BalanceRequest("btc"));
        Tag order = TestBackend.call(new OrderUseCase(), OrderUseCase.OrderParams.createWithFlag("btc",
                PrefsStore.getCountryCode(), payee, "lunch", BigInteger.valueOf(2500), new BigInteger(fees.getModel()), false));
        Transaction sent = TestBackend.call(new TransferUseCase(), TransferUseCase.createLocal(order.getLabel(), "222222"));
        assertFalse(sent.getHash().isEmpty());
        // The payer's balance must drop by exactly 2500; the assertion expects no deduction beyond
        // the amount.
        assertEquals(new BigInteger(payerBefore).subtract(BigInteger.valueOf(2500)).toString(), balance("btc"));

        TestBackend.signIn(payee, "111111");
        assertEquals(new BigInteger(payeeBefore).add(BigInteger.valueOf(2500)).toString(), balance("btc"));
    }
}
