/*
 * Gives a new payee two unread messages on TestBackend. One is a 10.00 USD transfer from a second
 * user, made through BalanceLoader, OrderUseCase and TransferUseCase. The other is the review of
 * an identity upload. MainActivity then shows the payee's message groups, and the test checks each
 * row. It opens the Transactions channel and then Notifications, so the tab's red dot must stay
 * while one channel is unread and go once both are read. The sender signs in before its own calls,
 * and the payee signs in again before the upload and the screens.
 */
package com.bravelia.mobi.module.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.message.list.MessageListActivity;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The Messages tab: one row per channel with its latest message and date; reading every row clears the tab's dot. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WalletScreenTest {

    /** Has the backend send the user a notification: the review of an identity upload. */
    private static void uploadIdentity() {
        // Two multipart parts of a few bytes each, under the id_card and addr_proof fields.
        // toBlocking().first() waits for the call's first result, so the notification exists
        // before MainActivity loads the groups.
        MultipartBody.Part front = MultipartBody.Part.createFormData("id_card", "id.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        MultipartBody.Part back = MultipartBody.Part.createFormData("addr_proof", "addr.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{4, 5, 6}));
        ApiManager.getApiService().upLoadKycPhoto(HttpHeaders.plainHeaders(), front, back).toBlocking().first();
    }

    /**
     * Reads the text of the TextView with the given id inside a row. It throws if the row has no
     * such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsEachChannelsLatestMessageAndItsDotClearsOnceBothAreRead() {
        String payee = TestBackend.newMobile();
        TestBackend.signIn(payee, "123456");
        // another user sends the payee 10.00 USD by phone, as the send screen does
        TestBackend.signIn(TestBackend.newMobile(), "222222");
        // The fee from BalanceLoader enters the order through getModel. The amount 1000 is what
        // the rows below show as +10.00 USD.
        DeviceInfo fees = TestBackend.call(new BalanceLoader(), new BalanceLoader.BalanceRequest("usd"));
        Tag order = TestBackend.call(new OrderUseCase(), OrderUseCase.OrderParams.createWithFlag("usd",
                PrefsStore.getCountryCode(), payee, "lunch", BigInteger.valueOf(1000), new BigInteger(fees.getModel()), false));
        // The transfer names the order by its label and is confirmed with the same 222222 the
        // sender signed in with.
        TestBackend.call(new TransferUseCase(), TransferUseCase.createLocal(order.getLabel(), "222222"));
        // Switches back to the payee, whose session the upload and the screens use.
        WalletScreens.signIn(payee);
        uploadIdentity();

        MainActivity main = WalletScreens.start(MainActivity.class, MainActivity.newIntent(RuntimeEnvironment.getApplication()));
        // Selecting the message tab and idling loads the groups. The dot is VISIBLE because both
        // channels are unread.
        main.findViewById(R.id.main_tab_message_layout).performClick();
        WalletScreens.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_message_red_dot).getVisibility());
        RecyclerView groups = AppScreens.find(main.findViewById(R.id.rv_message_group_list), RecyclerView.class);
        assertEquals(2, groups.getAdapter().getItemCount());
        // Both rows must show today's date as yyyy-MM-dd, so the check holds only while the test's
        // clock and the messages fall on the same day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Notifications comes first, then Transactions, and each row shows its channel's latest
        // message as content.
        View notices = groups.getChildAt(0);
        assertEquals("Notifications", text(notices, R.id.tv_group_title));
        assertEquals("Identity verified", text(notices, R.id.tv_group_content));
        assertEquals(today, text(notices, R.id.tv_group_time));
        View transfers = groups.getChildAt(1);
        assertEquals("Transactions", text(transfers, R.id.tv_group_title));
        assertEquals("+10.00 USD", text(transfers, R.id.tv_group_content));
        assertEquals(today, text(transfers, R.id.tv_group_time));

        // the Transactions row opens its channel's list, which holds the received transfer
        transfers.performClick();
        WalletScreens.idle();
        Intent opened = WalletScreens.nextStarted(main);
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        MessageListActivity list = WalletScreens.start(MessageListActivity.class, opened);
        RecyclerView rows = AppScreens.find(list.findViewById(R.id.rv_message_list), RecyclerView.class);
        assertEquals("+10.00 USD", text(rows.getChildAt(1), R.id.tv_amount));
        // Reading only the Transactions channel leaves the dot shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_message_red_dot).getVisibility());

        // The group list is looked up again from main and its first row, Notifications, is
        // clicked. With both channels read, the dot is GONE.
        AppScreens.find(main.findViewById(R.id.rv_message_group_list), RecyclerView.class).getChildAt(0).performClick();
        WalletScreens.idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_message_red_dot).getVisibility());
    }
}
