/*
 * Opens the app's activities through Robolectric controllers and remembers them in one static
 * list, so idle can destroy those that finished and closeAll can tear down the rest after a test.
 * find and assertShows search the view tree depth first. loadWallets runs the app's settings, unit
 * and wallet requests to fill the local store as sign-in would.
 */
package com.bravelia.mobi.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens in the tests of cards, savings and candy. */
public final class AppScreens {

    /**
     * The list is shared by all tests in the JVM; entries stay after idle destroys them, and only
     * closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AppScreens() {
    }

    /** Starts an activity with the intent that the app builds and idles the main looper. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Destroys the activities that {@link #open} started, so their presenters leave the event bus
     * (it outlives a test); call from an {@code @After}.
     */
    public static void closeAll() {
        // Screens are closed from the last opened to the first, so a screen is destroyed before
        // the one that opened it; those idle already destroyed are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        // Idling afterwards runs what the destroy callbacks posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper holds, then destroys the activities that finished, as the system does. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            // Only finishing controllers that are not yet destroyed are taken through pause, stop
            // and destroy, so a second idle leaves them alone.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The intent of the activity that the given one started last (and forgets it). */
    public static Intent started(Activity activity) {
        // Returns null when nothing is queued; each call removes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the activity that the given one started last. */
    public static Activity openStarted(Activity activity) throws ClassNotFoundException {
        Intent intent = started(activity);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * What the app does after sign-in, on the assets screen: the currencies (their units) and the
     * wallets come from the backend into the local store.
     */
    public static void loadWallets() {
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        // Units are refreshed after the settings call has stored the currencies and before the
        // wallet list is requested.
        CurrencyUnitManager.getInstance().refresh();
        // An array holds the flag because the anonymous callback can only change the contents of a
        // final variable; the assert below passes only if onSuccess ran before loadList returned.
        final boolean[] done = new boolean[1];
        new FilteredListRequest().loadList(FilteredListRequest.FetchParams.withFlag(true, ""), new UseCase.Callback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> data) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                // A failure surfaces as an AssertionError thrown from inside the request's
                // callback.
                throw new AssertionError(code + " " + msg);
            }
        });
        assertTrue(done[0]);
    }

    /** The first view of the type in the tree (depth first), laid out on a phone-sized area if it is a list. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            if (view instanceof RecyclerView) {
                // Lists get an exact 480 by 800 layout so their rows are bound; other matches come
                // back as they are.
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 480, 800);
            }
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asserts that a control that the code binds a tap to shows on its laid-out screen: a height above 0, and a word
     * or an image in it.
     */
    public static void assertShows(View control) {
        assertTrue("hidden", control.isShown());
        assertTrue("no height", control.getHeight() > 0);
        assertTrue("no word or image", showsSomething(control));
    }

    private static boolean showsSomething(View view) {
        // A hidden or zero-height view counts as empty, along with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return false;
        }
        // Non-empty text or a set drawable counts as showing something; otherwise any child that
        // shows something will do.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
