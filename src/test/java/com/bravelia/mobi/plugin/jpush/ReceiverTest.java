/*
 * Sends the push SDK's notification broadcast to the app and follows it through the screens it
 * opens. The broadcast carries a routing command naming a pending transfer, the confirm screen
 * shows that transfer, and typing the PIN sends it. Two accounts are signed in, and their tokens
 * are kept so WalletScreens.balance can read both sides afterwards.
 */
package com.bravelia.mobi.plugin.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.remote.TransferRemote;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.confirm.TransactionConfirmInfoActivity;
import com.bravelia.mobi.module.transaction.confirm.TransactionConfirmResultActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;

/** The push SDK's broadcasts, as Receiver gets them through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest extends WalletScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeConfirmPushOpensThePendingTransferAndThePinSendsIt() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        String payeeToken = PrefsStore.getToken();
        // The payer signs in last, leaving the payer's token in PrefsStore for what follows.
        WalletScreens.signIn(TestBackend.newMobile());
        String payerToken = PrefsStore.getToken();
        // created by another client of the same account, not confirmed
        String sn = TransferRemote.getInstance().createTransfer("usd", TestBackend.DIAL_CODE, payee, "rent share",
                BigInteger.valueOf(1234), BigInteger.valueOf(25), false).toBlocking().first().getLabel();

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.addCategory("com.bravelia.mobi");
        // The routing_cmd carries the label createTransfer returned, which names the pending
        // transfer the confirm screen then shows.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"category\":29,\"subject\":0,\"routing_cmd\":\"tradeconfirm://" + sn + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        WalletScreens.idle();
        TransactionConfirmInfoActivity confirm = WalletScreens.start(TransactionConfirmInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Send 12.34 USD", text(confirm, R.id.tv_send_info));
        assertEquals("+44 " + payee, text(confirm, R.id.tv_receive_info));
        // Amounts are in minor units: 1234 shows as 12.34, and the total 12.59 adds the 25 passed
        // to createTransfer.
        assertEquals("12.59 USD", text(confirm, R.id.tv_total_amount));

        confirm.findViewById(R.id.bt_send).performClick();
        WalletScreens.idle();
        // The PIN keypad here sits under ll_keyboard_layout rather than the SMS screen's keypad
        // id, so type is given the keypad view directly.
        Screens.type(confirm.findViewById(R.id.ll_keyboard_layout), "123456");
        WalletScreens.idle();
        TransactionConfirmResultActivity result = WalletScreens.start(TransactionConfirmResultActivity.class,
                Screens.started(confirm, TransactionConfirmResultActivity.class));
        assertEquals("12.34 USD", text(result, R.id.tv_amount));
        assertEquals("+44 " + payee, text(result, R.id.tv_recipient));
        // Both expected balances work back to the same starting figure: 100000 minus 1259 for the
        // payer and 100000 plus 1234 for the payee.
        assertEquals("98741", WalletScreens.balance(payerToken, "usd"));
        assertEquals("101234", WalletScreens.balance(payeeToken, "usd"));
    }
}
