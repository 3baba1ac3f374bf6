/*
 * Opens the Visa card screen after sign-in and checks that its WebView loads a card page over
 * http. The main-thread Rx scheduler is swapped through an RxAndroidPlugins hook. The test puts
 * main-thread work on the real looper, so the token arrives after the page is set up, and
 * closeScreens puts it back on Schedulers.immediate once the screens are closed.
 */
package com.bravelia.mobi.module.visacard;

import static com.bravelia.mobi.testing.AppScreens.open;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.TestBackend;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Visa card's web pages, as Discover's card entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class VisaCardTest extends AppScreenTest {

    @After
    @Override
    public void closeScreens() {
        super.closeScreens();
        // Resetting to immediate means tests run after this one get main-thread callbacks inline
        // rather than queued on the looper.
        mainThread(Schedulers.immediate());
    }

    /** Where the app's main-thread callbacks run. */
    private static void mainThread(final Scheduler scheduler) {
        // The plugins are reset first because RxAndroidPlugins refuses a second hook while one is
        // registered.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return scheduler;
            }
        });
        // AndroidSchedulers caches its main-thread scheduler, so it is reset to make it consult
        // the new hook.
        AndroidSchedulers.reset();
    }

    private static WebView findWebView(android.view.View view) {
        // Searches depth first, starting with the view itself, and returns null when the tree has
        // no WebView.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCardPageLoadsItsRootPageOnceTheTokenIsFetched() {
        TestBackend.signIn();
        // The token arrives on the main thread after the page is set up, as in the app.
        mainThread(AndroidSchedulers.from(Looper.getMainLooper()));
        VisaCardActivity visa = open(VisaCardActivity.class, VisaCardActivity.newIntent(RuntimeEnvironment.getApplication(), ""));
        WebView web = findWebView(visa.getWindow().getDecorView());
        assertNotNull(web);
        // open idles the looper, so by this point the token callback has run on the main thread
        // and the page has been loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("http") && url.contains("card/"));
    }
}
