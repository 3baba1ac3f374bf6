/*
 * Opens a chat room for a signed-in user whose profile has been loaded, types a message into the
 * bottom bar and sends it. The test checks that the message list grows by exactly one item. The
 * backend is started once for the class, before any sign-in.
 */
package com.bravelia.mobi.module.chatroom;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chat room: joining a room and a text sent from its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aTextTypedInTheRoomIsSentAndShown() {
        TestBackend.signIn();
        // The user's profile is fetched before the room opens, since the room is built for an
        // already signed-in user with profile data.
        TestBackend.call(new UserInfoApi(), UserInfoApi.create());
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                ChatRoomActivity.newIntent(RuntimeEnvironment.getApplication(), "Lobby", "lobby")).setup().get();
        // Running the main looper lets the join and the first load of messages finish, so the
        // count taken next is the settled starting size.
        ShadowLooper.idleMainLooper();
        RecyclerView messages = room.findViewById(R.id.recycler_view);
        int before = messages.getAdapter().getItemCount();

        ((EditText) room.findViewById(R.id.edit_mesage)).setText("hello room");
        room.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // Counting relative to the starting size keeps the test independent of how many messages
        // the room already held.
        assertEquals(before + 1, messages.getAdapter().getItemCount());
    }
}
