/*
 * Starts the app the way its users start it, under Robolectric (its host here), against stubs/server, and shows
 * each screen that it reaches: printed, and saved as a PNG into target/screens/. Not a test: build/start.sh runs it
 * (mvn -Pstart test -Dtest=AppStart); plain `mvn test` doesn't compile it.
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

import com.bravelia.backend.Backend;
import com.bravelia.mobi.data.net.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** How long (in real time) a screen may take to start the next one, e.g. while a call to the backend runs. */
    private static final long WAIT_MILLIS = 15000;

    /** The system's permission request and its extras (PackageManager's hidden constants). */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final File screens = new File("target/screens");
    private int shots;
    private Application app;
    private ActivityController<? extends Activity> current;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        // The base URL setting points at stubs/server before the Application is created (lazily, on first use).
        ApiManager.baseUrl = backend.url();
        ApiManager.urlConfigUrl = backend.url() + "url/url.json";
        screens.mkdirs();
        try {
            app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            launch();
            follow();
        } finally {
            backend.stop();
        }
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names, as the launcher does. */
    private void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Follows each activity that the app starts from the current one, until none follows. */
    private void follow() throws Exception {
        Intent next;
        while ((next = awaitNextStarted()) != null) {
            if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                allowPermissions(next);
            } else if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                startActivity(next);
            } else {
                System.out.println("leaves the app, not followed: " + next);
            }
        }
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private void allowPermissions(Intent request) {
        String[] names = request.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        Intent answer = new Intent()
                .putExtra(REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(REQUEST_PERMISSIONS_RESULTS, new int[names.length]); // PERMISSION_GRANTED is 0
        shadowOf(current.get()).receiveResult(request, Activity.RESULT_OK, answer);
        System.out.println("permissions allowed: " + Arrays.toString(names));
    }

    private void startActivity(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
        idle(Duration.ofMillis(100));
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        show(type.getSimpleName());
    }

    /** The next activity that the app starts, waiting while the app works (backend calls, timers); null if none. */
    private Intent awaitNextStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        return null;
    }

    private void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Prints the screen (its activity and the texts on it) and saves its picture. */
    private void show(String name) throws IOException {
        Activity activity = current.get();
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        File png = new File(screens, String.format("%02d-%s.png", ++shots, name));
        System.out.println("screen " + shots + ": " + name + " " + texts + " -> " + png);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
