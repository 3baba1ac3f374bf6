package com.bravelia.mobi.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.module.message.list.MessageListActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.TestBackend;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Messages and notifications: the notifications tab's groups, read when opened, and their message list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Hosts the notifications tab the way MainActivity's tabs host it: in a BaseActivity. */
    public static class TabHost extends BaseActivity {
        @Override
        protected Fragment createContentFragment() {
            return new NotificationsActivity();
        }
    }

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Has the backend send the user a notification: the review of an identity upload. */
    private static void uploadIdentity() {
        MultipartBody.Part front = MultipartBody.Part.createFormData("id_card", "id.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        MultipartBody.Part back = MultipartBody.Part.createFormData("addr_proof", "addr.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{4, 5, 6}));
        ApiManager.getApiService().upLoadKycPhoto(HttpHeaders.plainHeaders(), front, back).toBlocking().first();
    }

    @Test
    public void aNotificationShowsAsAnUnreadGroupThatOpeningReadsAndListsByItsChannel() {
        TestBackend.signIn();
        uploadIdentity();
        TabHost tab = Robolectric.buildActivity(TabHost.class).setup().get();
        RecyclerView groups = tab.findViewById(R.id.rv_message_group_list);
        assertTrue("no message group shown", groups.getAdapter().getItemCount() > 0);
        View group = Screens.row(tab, 0);
        assertEquals(View.VISIBLE, group.findViewById(R.id.tv_group_unread).getVisibility());
        assertEquals("1", ((TextView) group.findViewById(R.id.tv_group_unread)).getText().toString());

        group.performClick();
        ShadowActivity.IntentForResult open = shadowOf(tab).getNextStartedActivityForResult();
        assertNotNull("the group opened no message list", open);
        assertEquals(MessageListActivity.class.getName(), open.intent.getComponent().getClassName());

        assertEquals(MessageGroupType.NEWS.ordinal(), open.intent.getIntExtra("extra_key_ui_type", -1));
        assertEquals("the opened group still shows as unread",
                View.GONE, Screens.row(tab, 0).findViewById(R.id.tv_group_unread).getVisibility());
    }
}
