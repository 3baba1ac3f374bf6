/*
 * Opens VerifyHostFragment over an activity and presses its on-screen keys to check the PIN it
 * collects. Each key press fills one of six dots. The sixth posts a single PinVerifyEvent with the
 * digits and the request code the page was made with; then the dots reset and the page closes. The
 * test's Receiver picks up the event from the default EventBus. It is registered before the page
 * opens and removed after each test.
 */
package com.bravelia.mobi.module.core.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.host.VerifyHostFragment;
import com.bravelia.mobi.module.core.verify.widget.PinInputCircleLayout;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The PIN page that a screen adds over itself to confirm an action (as the transaction confirm screen does). */
@RunWith(RobolectricTestRunner.class)
public class VerifyHostFragmentTest {

    /**
     * EventBus delivers only to public subscriber methods, so the receiver is a public static
     * class; it keeps every event in arrival order.
     */
    public static class Receiver {
        final List<PinVerifyEvent> events = new ArrayList<>();

        @Subscribe
        public void onPin(PinVerifyEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();
    private AboutActivity activity;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void openPinPage() {
        TestBackend.signIn();
        // Registering before the page opens means no event posted during setup is missed.
        EventBus.getDefault().register(receiver);
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The page gets request code 10 and the note shown above the keys; commitNow adds it at
        // once, so its views can be found right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(activity.getContentLayout().getId(), VerifyHostFragment.newInstance(10, "Pay 0.5 BTC"),
                        VerifyHostFragment.class.getSimpleName())
                .commitNow();
        // Runs the work the page posted to the main thread while it opened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
        // Sticky events left here would otherwise reach the next test's receiver when it
        // registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Every key is clicked before the looper runs once, so posted work such as closing the page
     * happens only after the last key.
     */
    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixDigitsGoToTheScreenThatAskedAndTheDotsEmpty() {
        assertEquals("Pay 0.5 BTC", ((TextView) activity.findViewById(R.id.tv_pay_note)).getText().toString());

        press(R.id.keyboard_one, R.id.keyboard_two, R.id.keyboard_three, R.id.keyboard_four, R.id.keyboard_five);
        assertTrue(receiver.events.isEmpty());
        PinInputCircleLayout dots = (PinInputCircleLayout) activity.findViewById(R.id.ll_pin_input);
        // The fifth dot shows as filled after five digits.
        assertSame(dots.selectedDrawable, activity.findViewById(R.id.view_inputpin_five).getBackground());

        press(R.id.keyboard_six);
        assertEquals(1, receiver.events.size());
        assertEquals("123456", receiver.events.get(0).getPin());
        assertEquals(10, receiver.events.get(0).getRequestCode());
        // The dots are emptied and the PIN page closes.
        assertSame(dots.normalDrawable, dots.findViewById(R.id.view_inputpin_one).getBackground());
        assertNull(activity.findViewById(R.id.ll_pin_input));
    }

    @Test
    public void deleteTakesBackTheLastDigitAndExtraDigitsAreDropped() {
        // 9 and 8, then a delete removing 8, then 7, 0, 1 and 2 give five digits, 97012, so the
        // sixth dot is still empty.
        press(R.id.keyboard_nine, R.id.keyboard_eight, R.id.keyboard_delete,
                R.id.keyboard_seven, R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two);
        assertTrue(receiver.events.isEmpty());
        PinInputCircleLayout dots = (PinInputCircleLayout) activity.findViewById(R.id.ll_pin_input);
        assertSame(dots.normalDrawable, activity.findViewById(R.id.view_inputpin_six).getBackground());

        // 3 makes 970123 and sends it; 4 is pressed before the looper runs and is not added, so
        // only one event arrives.
        press(R.id.keyboard_three, R.id.keyboard_four);
        assertEquals(1, receiver.events.size());
        assertEquals("970123", receiver.events.get(0).getPin());
    }
}
