/*
 * Runs a candy withdrawal against the test backend. It reads the candy balance, fetches the fees,
 * places a send order for what is left after both fees, confirms the order with the PIN and loads
 * the candy's detail. The wallet must fall by the full amount, while the record shows the received
 * amount, the order label and the address.
 */
package com.bravelia.candy.usecase;

import static org.junit.Assert.assertEquals;

import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.detail.Order;
import com.bravelia.mobi.data.model.detail.Purchase;
import com.bravelia.mobi.testing.TestBackend;

import java.math.BigInteger;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A candy withdrawal as the candy screens run it: the list, the fees, the send order, the PIN, the detail. */
@RunWith(RobolectricTestRunner.class)
public class CandyWithdrawTest {

    /**
     * Destination address of the withdrawal; the detail record must give it back unchanged.
     */
    private static final String ADDRESS = "1BoatSLRHtKNngkdXEeobR76b53LETtpyT";

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Loads the candy list and returns the item description of the entry whose item color equals
     * code, or null if none matches. The result is read right after loadList returns, so it is
     * only set if the callback has already run by then. onError turns any failure into an
     * assertion error.
     */
    private static String candyBalance(String code) {
        final String[] balance = new String[1];
        new CandyBalanceUseCase().loadList(CandyBalanceUseCase.newParams(), new UseCase.Callback<List<Purchase>>() {
            @Override
            public void onSuccess(List<Purchase> candies) {
                for (Purchase candy : candies) {
                    if (candy.getItem().getColor().equals(code)) {
                        balance[0] = candy.getItem().getDescription();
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
    public void aWithdrawalLeavesTheCandyWalletLessTheAmountAndShowsItsRecord() {
        TestBackend.signIn(TestBackend.newMobile(), "123456");
        BigInteger before = new BigInteger(candyBalance("bcc"));

        // WithdrawPresenterImpl: the amount less the network and service fees is what arrives.
        BigInteger amount = BigInteger.valueOf(300000);
        DeviceInfo fees = TestBackend.call(new BalanceLoader(), BalanceLoader.BalanceRequest.forCurrency("bcc"));
        BigInteger networkFee = new BigInteger(fees.getOs());
        BigInteger serviceFee = new BigInteger(fees.getModel());
        // With fees of, say, 1000 and 500, receive is 300000 - 1000 - 500 = 298500. The order
        // carries this value together with both fees.
        BigInteger receive = amount.subtract(networkFee).subtract(serviceFee);
        Tag order = TestBackend.call(new OrderUseCase(),
                OrderUseCase.OrderParams.createWithTotal("bcc", ADDRESS, "", "", receive, serviceFee, networkFee));
        TestBackend.call(new TransferUseCase(), TransferUseCase.createLocal(order.getLabel(), "123456"));

        Order detail = TestBackend.call(new CandyInfoUseCase(), CandyInfoUseCase.newParams("bcc"));
        // The balance must drop by the whole 300000, fees included, not by receive.
        assertEquals(before.subtract(amount).toString(), detail.getItem().getDescription());
        assertEquals(order.getLabel(), detail.getInvoice().getCustomerName());
        assertEquals(ADDRESS, detail.getInvoice().getCurrency());
        assertEquals(receive.toString(), detail.getInvoice().getCustomerEmail());
    }
}
