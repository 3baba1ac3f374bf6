/*
 * Runs a savings transfer in against the test backend. A fresh account accepts the savings
 * agreement and moves 1000000 of its BTC into savings with the PIN. The test then checks the
 * savings index, the all-income total and the wallet.
 */
package com.bravelia.mbb.loader;

import static org.junit.Assert.assertEquals;

import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.content.Details;
import com.bravelia.mobi.data.model.content.Section;
import com.bravelia.mobi.testing.TestBackend;

import java.math.BigInteger;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A savings transfer in as the savings screens run it: terms, transfer with the PIN, the savings index and income. */
@RunWith(RobolectricTestRunner.class)
public class SavingsTransferInTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Loads the signed-in user's wallets and returns the balance of the one whose avatar equals
     * currency, parsed from its phone field. The value is read right after loadList returns, so it
     * is null if no wallet matches or the callback has not yet run.
     */
    private static BigInteger walletBalance(String currency) {
        final BigInteger[] balance = new BigInteger[1];
        new FilteredListRequest().loadList(FilteredListRequest.FetchParams.withFlag(true, "USD"), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> wallets) {
                for (Profile wallet : wallets) {
                    if (wallet.getAvatar().equals(currency)) {
                        balance[0] = new BigInteger(wallet.getPhone());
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
    public void aTransferInMovesTheAmountFromTheWalletIntoSavings() {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        BigInteger before = walletBalance("btc");
        TestBackend.call(new AgreementLoader(), new UseCase.EmptyParams());

        TestBackend.call(new TransferRequest(), TransferRequest.createPinTransfer("btc", "1000000", "123456"));

        Details index = TestBackend.call(new DetailsRepository(), DetailsRepository.create("btc"));
        // The index title is the saved amount, exactly the 1000000 transferred.
        assertEquals("1000000", index.getTitle());
        // Income starts on the days after the transfer takes effect: none yet.
        assertEquals("0", index.getAuthor());
        assertEquals("0", index.getSummary());
        Section income = TestBackend.call(new AllIncomeRepository(), AllIncomeRepository.buildParams("btc"));
        assertEquals("0", income.getTitle());
        // The wallet loses exactly the amount saved, with nothing more taken.
        assertEquals(before.subtract(BigInteger.valueOf(1000000)), walletBalance("btc"));
    }
}
