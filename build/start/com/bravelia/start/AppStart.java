/*
 * Starts the app the way its users start it, under Robolectric (its host here), against stubs/server, and shows
 * each screen that it reaches: printed, and saved as a PNG into target/screens/. Not a test: build/start.sh runs it
 * (mvn -Pstart test -Dtest=AppStart); plain `mvn test` doesn't compile it.
 *
 * First start: nobody is signed in, so the launch screen opens the login (phone verification). Then a user is signed
 * in (TestBackend.signIn, through the login screens' use cases) and the app is started again: launch screen, then
 * the lock or main screen, whose four tabs are selected one by one.
 */
package com.bravelia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.module.main.MainTabManager2;
import com.bravelia.mobi.module.main.TabItem;
import com.bravelia.mobi.testing.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

/**
 * Native graphics mode makes decor.draw in show paint real pixels into the bitmap. Lazy loading
 * delays creating the Application until RuntimeEnvironment.getApplication is first called, which
 * lets TestBackend.start run before it. The qualifiers fix every screen at 360 by 640 dp with
 * xhdpi's twofold density, which is 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** How many times the main looper is run on (half a second of the app's clock each) while no activity follows. */
    private static final int WAIT_ROUNDS = 10;

    /** The system's permission request and its extras (PackageManager's hidden constants). */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The results extra holds one int per requested name, in the same order as the names extra.
     */
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Relative path, so it is resolved against the process's working directory.
     */
    private final File screens = new File("target/screens");
    /**
     * Every controller built and not yet destroyed, in start order. close removes the destroyed
     * ones and closeAll empties the list, so no activity gets its lifecycle calls twice.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /**
     * The activity in front, which is the one started last. allowPermissions, show and selectTabs
     * all act on it, and start checks it after the second follow.
     */
    private ActivityController<? extends Activity> current;
    private Application app;
    /**
     * Counts saved screens across both starts. The count gives each PNG a sequence prefix, so the
     * files sort in the order the screens were shown.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // stubs/server on a loopback port, with the app's base URL setting pointed at it, before the Application is
        // created (lazily, on its first use below).
        TestBackend.start();
        // TestBackend makes the app's Rx work synchronous; its timers (countdowns, polling intervals) run instead on
        // the main looper, by the app's clock, which the start moves on while it waits.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // Each computation scheduler becomes one bound to the main looper. Delayed work
                // then runs only when idleFor moves the looper clock on. For example, a 1000 ms
                // timer fires during the second of awaitNextStarted's 500 ms rounds.
                return AndroidSchedulers.from(Looper.getMainLooper());
            }
        });
        // The result is not checked. If the folder can't be made, the first show fails when
        // FileOutputStream opens the PNG.
        screens.mkdirs();
        // With lazy loading, this first use is where the Application is created, after the backend
        // and the scheduler hook are in place.
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        System.out.println("first start, nobody signed in:");
        launch();
        follow();
        // Destroys every activity and empties the start queue, so the second start begins with no
        // screen. The Application itself and what it has stored stay.
        closeAll();

        String mobile = TestBackend.newMobile();
        // Signs in outside the UI, through the login use cases, so that the next launch finds a
        // signed-in user.
        TestBackend.signIn(mobile, "123456");
        System.out.println("signed in: +" + TestBackend.DIAL_CODE + " " + mobile);

        System.out.println("second start, signed in:");
        launch();
        follow();
        // current is whatever follow reached last. If it is any other screen, such as the lock
        // screen, the run ends here before any tab is clicked.
        if (!(current.get() instanceof MainActivity)) {
            throw new IllegalStateException("the main screen was not reached");
        }
        selectTabs();
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names, as the launcher does. */
    private void launch() throws Exception {
        // setPackage limits the lookup to the app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Null if the manifest declares no launcher activity, and then the next line throws.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // startActivity needs an explicit component, because it loads the class named there.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Follows each activity that the app starts from the current one, until none follows. */
    private void follow() throws Exception {
        Intent next;
        // The loop ends only when awaitNextStarted returns null, after 10 rounds in which nothing
        // was started.
        while ((next = awaitNextStarted()) != null) {
            // A permission request is answered in place, as the dialog would be, rather than
            // started as a screen.
            if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                allowPermissions(next);
            } else if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                startActivity(next);
            } else {
                System.out.println("  leaves the app, not followed: " + next);
            }
        }
    }

    /** The system's permission dialog: the user allows what the app asks for; the screen is shown again. */
    private void allowPermissions(Intent request) throws IOException {
        String[] names = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        // Grants come first, so that a permission check made while the activity handles the answer
        // already sees them as granted.
        shadowOf(app).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(REQUEST_PERMISSIONS_RESULTS, new int[names.length]); // PERMISSION_GRANTED is 0
        // receiveResult matches the request with the request code the activity used when it
        // started this intent. It then delivers the answer as that request's result.
        shadowOf(current.get()).receiveResult(request, Activity.RESULT_OK, answer);
        // Lets the activity react to the answer before its screen is saved again.
        idle();
        System.out.println("  permissions allowed: " + Arrays.toString(names));
        show(current.get().getClass().getSimpleName());
    }

    /** Starts an activity as the system does: the one before it pauses, and stops (or goes, if it finished). */
    private void startActivity(Intent intent) throws Exception {
        // Kept so that it is stopped only after the new activity is up, in the same order as pause
        // old, resume new, stop old.
        ActivityController<? extends Activity> previous = current;
        // A finishing activity is not paused here, because close later runs its whole pause, stop
        // and destroy chain.
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        // asSubclass throws if the named class isn't an Activity. getComponent must be set, which
        // both launch and follow ensure.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the new activity through create, start and resume, and makes it visible.
        current = Robolectric.buildActivity(type, intent).setup();
        running.add(current);
        // Gives work the new screen posts 100 ms of app clock before the older screens are closed
        // and the screen is shown.
        idle();
        // Iterates over a copy, because close removes entries from running.
        for (ActivityController<? extends Activity> other : new ArrayList<>(running)) {
            // The previous activity is stopped, or destroyed if it finished. Any other activity
            // that finished meanwhile is destroyed too. Example: a launch screen that finishes
            // itself while starting the login is removed, and only the login stays running.
            if (other != current && (other == previous || other.get().isFinishing())) {
                close(other);
            }
        }
        show(type.getSimpleName());
    }

    /** Stops an activity that is covered, and destroys it if it finished. */
    private void close(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // An activity that is already destroyed is only dropped from the list.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (!activity.isDestroyed()) {
                // The whole chain runs here, because startActivity skipped the pause for finishing
                // activities.
                controller.pause().stop().destroy();
            }
            running.remove(controller);
        } else {
            // A covered activity that has not finished stays in running, stopped, until closeAll
            // destroys it.
            controller.stop();
        }
    }

    /** The user leaves the app: each activity is finished. */
    private void closeAll() {
        for (ActivityController<? extends Activity> controller : running) {
            // finish comes first so that isFinishing is true during the destroy callbacks, as when
            // the user backs out.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        running.clear();
        current = null;
        // Drops intents started while closing, so the second start's first awaitNextStarted can't
        // return them.
        shadowOf(app).clearNextStartedActivities();
    }

    /** On the main screen: clicks each tab of MainTabManager2's bar, as a user selects it. */
    private void selectTabs() throws Exception {
        // TABS is private, so it is read by reflection. If it is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field tabs = MainTabManager2.class.getDeclaredField("TABS");
        tabs.setAccessible(true);
        int index = 0;
        // get(null) works because the field is static. The array's order decides the tab numbers.
        for (TabItem tab : (TabItem[]) tabs.get(null)) {
            current.get().findViewById(tab.getViewId()).performClick();
            idle();
            // Keeps the part after the last dot, so a tag "a.b.HomeFragment" gives "HomeFragment".
            // A tag without a dot gives lastIndexOf -1 and keeps the whole tag.
            String fragment = tab.getFragmentTag().substring(tab.getFragmentTag().lastIndexOf('.') + 1);
            // The pre-increment numbers tabs from 1, giving names like
            // "MainActivity-tab1-HomeFragment".
            show(current.get().getClass().getSimpleName() + "-tab" + ++index + "-" + fragment);
            // A screen that a tab opens is logged but not followed, so current stays the main
            // screen for the next tab.
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                System.out.println("  the tab started " + next);
            }
        }
    }

    /** The next activity that the app starts, running the main looper on while the app works; null if none. */
    private Intent awaitNextStarted() throws InterruptedException {
        // At most 10 rounds of 500 ms, that is 5 s of app clock, before giving up.
        for (int round = 0; round < WAIT_ROUNDS; round++) {
            // Checked before the clock moves, so an activity that was already started is returned
            // at once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Real time for work on other threads, which the looper clock doesn't drive, to post
            // its results back.
            Thread.sleep(50);
        }
        return null;
    }

    private void idle() {
        // 100 ms of app clock runs posted and briefly delayed work, but much less than one of
        // awaitNextStarted's rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Prints the screen (its name and the texts on it) and saves its picture. */
    private void show(String name) throws IOException {
        View decor = current.get().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        // For example, shots 3 and name "LoginActivity" give "03-LoginActivity.png". From 100 on,
        // the prefix has three digits.
        File png = new File(screens, String.format("%02d-%s.png", ++shots, name));
        System.out.println("screen " + shots + ": " + name + " " + texts + " -> " + png);
        // createBitmap throws if the decor's width or height is 0, that is, if the window was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their texts are collected too.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Depth-first in child order, so the texts are listed in the order the layout declares
        // them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
