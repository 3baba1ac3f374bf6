/*
 * Drives the app's screens from Robolectric tests as a user would. Digits are typed by clicking
 * keypad keys, and list rows are tapped by laying out the first RecyclerView and clicking a bound
 * row. Each click is followed by idling the main looper, so the screen's handlers run before the
 * next step. started reads the intents an activity queued, while loadCountries and verifyPhone
 * call the app's use cases against TestBackend to leave the state the launch, phone and SMS
 * screens would. Everything is static and keeps no state of its own.
 */
package com.bravelia.mobi.module.verification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.DeleteUseCase;
import com.bravelia.mobi.api.DetailUseCase;
import com.bravelia.mobi.api.FlagUseCase;
import com.bravelia.mobi.api.UserProfileListRequest;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;

import org.robolectric.shadows.ShadowLooper;

/**
 * For the screen tests of the account and social areas: typing on the app's keypads and tapping list
 * rows as a user does, the screens a screen started, and the state the login screens leave (a verified
 * phone, the country table).
 */
public final class Screens {

    /**
     * Key ids in digit order, so index d holds the key for digit d; type relies on this to map '7'
     * to DIGITS[7].
     */
    private static final int[] DIGITS = {R.id.keyboard_zero, R.id.keyboard_one, R.id.keyboard_two,
            R.id.keyboard_three, R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six,
            R.id.keyboard_seven, R.id.keyboard_eight, R.id.keyboard_nine};

    private Screens() {
    }

    /** Clicks the keypad's key for each digit of {@code digits}. */
    public static void type(Activity activity, String digits) {
        type(activity.findViewById(R.id.cst_keyboard_layout), digits);
    }

    /** Clicks the key of {@code keypad} for each digit of {@code digits}. */
    public static void type(View keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns the character into its digit; any non-digit character falls outside
            // 0..9 and throws ArrayIndexOutOfBoundsException.
            keypad.findViewById(DIGITS[c - '0']).performClick();
            // Idling after each key lets the screen handle it before the next, so a code that
            // completes on its last digit triggers its action inside this loop.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The intent of the next screen that {@code activity} started of {@code screen}, or null; skips other intents. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so the other screens' intents
        // skipped here are gone for later calls; intents with no component are skipped too.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Fills the country table from the backend through the app's own UserProfileListRequest (remote
     * list saved to the local store), as the launch screen does before the phone screen and the
     * country picker read that table.
     */
    public static void loadCountries() {
        TestBackend.call(new UserProfileListRequest(), UserProfileListRequest.create(true));
    }

    /**
     * Verifies the phone as the phone and SMS screens do (their use cases, the preferences their
     * views store), leaving the session where the PIN screens take over.
     */
    public static PermissionFlags verifyPhone(String mobile) {
        TestBackend.launch();
        // The device token depends on the mobile, so each verified number gets its own, and the
        // same string is both sent to DetailUseCase and stored in the preferences.
        String deviceToken = "test-device-" + mobile;
        PermissionFlags flags = TestBackend.call(new DetailUseCase(),
                DetailUseCase.create(mobile, TestBackend.COUNTRY, deviceToken, "com.bravelia.mobi"));
        PrefsStore.setDevicesIdTimes(deviceToken);
        // The token comes from the DetailUseCase response and is stored with the number, dial code
        // and country before the two later calls.
        PrefsStore.setToken(flags.getToken());
        PrefsStore.setMobiCode(TestBackend.DIAL_CODE);
        PrefsStore.setCountryCode(TestBackend.COUNTRY);
        PrefsStore.setPhoneNumber(mobile);
        TestBackend.call(new FlagUseCase(), FlagUseCase.create("1", false));
        // The SMS code is looked up in TestBackend by the mobile exactly as passed in.
        TestBackend.call(new DeleteUseCase(), DeleteUseCase.create(TestBackend.smsCode(mobile)));
        return flags;
    }

    /** Types on the lock screen's keypad (KeyBoardLayout: keys 1-9, clear, 0, delete in a grid). */
    public static void typeOnGrid(Activity activity, String digits) {
        RecyclerView keypad = activity.findViewById(R.id.keyboard_layout);
        for (char c : digits.toCharArray()) {
            // Keys 1-9 sit at positions 0-8 and 0 sits at position 10, past clear at 9: '5' clicks
            // position 4 and '0' clicks position 10.
            clickRow(keypad, c == '0' ? 10 : c - '1');
        }
    }

    /** Clicks row {@code position} of the first list (RecyclerView) on the screen, as a user taps it. */
    public static void clickRow(Activity activity, int position) {
        row(activity, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view of row {@code position} of the first list on the screen, laid out. */
    public static View row(Activity activity, int position) {
        return row(findList(activity.getWindow().getDecorView()), position);
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // An exact 1080 by 4000 pixel measure and layout make the list bind holders for the rows
        // that fit; a position outside them, or outside the adapter, yields a null holder and a
        // NullPointerException on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first RecyclerView under {@code view}, or null. */
    public static RecyclerView findList(View view) {
        // A RecyclerView is returned without searching inside it; otherwise children are searched
        // depth first in order, so the earliest list in the tree wins, and a tree with none makes
        // row(Activity, int) throw.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
