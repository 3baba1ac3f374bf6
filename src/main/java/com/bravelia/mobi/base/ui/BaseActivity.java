/*
 * Hosts one content fragment inside a shared layout with a top bar, and sets up locale,
 * orientation, status bar and view inflation before any view exists. onCreate installs the widget
 * factory, starts tracking attached fragments, applies the locale, inflates the base layout,
 * registers the activity, copies launch extras and shows the fragment from createContentFragment.
 * Subclasses hook in through createContentFragment, setupStatusBar, isImmersionEnabled,
 * trackScreen and onSetupComplete. The attached-fragment list is the shared state that back
 * presses, activity results and new intents walk, newest first. Touches outside a focused edit
 * text close the keyboard.
 */
package com.bravelia.mobi.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.KeyboardUtils;
import com.bravelia.mobi.widget.CstTopBar;
import com.bravelia.mobi.widget.mobiwidget.MobiButton;
import com.bravelia.mobi.widget.mobiwidget.MobiCheckedTextView;
import com.bravelia.mobi.widget.mobiwidget.MobiEditText;
import com.bravelia.mobi.widget.mobiwidget.MobiRadioButton;
import com.bravelia.mobi.widget.mobiwidget.MobiTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity<T extends BaseFragment> extends AppCompatActivity {

    /**
     * bundle
     */
    public Bundle savedState;
    /**
     * The saved state again, under the name that some subclasses read it by.
     */
    protected Bundle extras;
    /**
     * toolbar
     */
    public CstTopBar topBar;
    public FragmentManager fragmentManager;
    /**
     * Registry shared across activities and keyed by the simple class name, so all instances of
     * one class share one key.
     */
    protected ActivityStack activityRegistry;
    protected ViewGroup contentLayout;
    /**
     * Weak references to fragments attached to this activity's own fragment manager, in attach
     * order. The lifecycle callbacks in onCreate add and remove them, so the last entry is the
     * most recently attached fragment.
     */
    private List<WeakReference<Fragment>> fragmentRefs;
    private ViewGroup replaceContainer;
    /**
     * Null when isImmersionEnabled returns false, so uses either check for null or are reached
     * only with immersion on.
     */
    private com.gyf.barlibrary.ImmersionBar immersionBar;
    /**
     * Registered only on EMUI 3.1 with immersion on. It restyles the navigation bar whenever the
     * system setting for the minimized navigation bar changes: value 1 makes the bar transparent,
     * and anything else, including the default 0 for a missing setting, makes it black with full
     * screen off.
     */
    private ContentObserver navBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int value = Settings.System.getInt(getContentResolver(),
                    "navigationbar_is_min", 0);
            if (value == 1) { //开启最小虚拟键
                immersionBar.transparentNavigationBar().init();
            } else {    //关闭虚拟键
                immersionBar.navigationBarColor(android.R.color.black).fullScreen(false).init();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The inflater accepts a factory only once, and AppCompat sets its own in super.onCreate,
        // so this must run first. The null check skips it when a factory is already set, because
        // setting one again would throw.
        if (LayoutInflater.from(this).getFactory() == null) {
            LayoutInflaterCompat.setFactory(getLayoutInflater(), new MobiViewFactory(getDelegate()));
        }
        fragmentRefs = new ArrayList<WeakReference<Fragment>>();
        fragmentManager = getSupportFragmentManager();
        // Passing false keeps child fragments out, so the list holds only fragments of this
        // manager.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                fragmentRefs.add(new WeakReference<Fragment>(f));
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                // Returning right after the removal stops the loop from continuing over a changed
                // list.
                for (WeakReference<Fragment> fr : fragmentRefs) {
                    if (fr.get() == f) {
                        fragmentRefs.remove(fr);
                        return;
                    }
                }
            }
        }, false);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before setContentView, which throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The locale is applied before the layout is inflated, so inflated text resolves against
        // the chosen locale.
        applyLocale();
        setContentView(R.layout.base_activity_layout);
        if (isImmersionEnabled()) {
            immersionBar = com.gyf.barlibrary.ImmersionBar.with(this);
            // Subclasses adjust the bar here before init applies the settings.
            setupStatusBar(immersionBar);
            immersionBar.init();
        }
        activityRegistry = ActivityStack.getInstance();
        activityRegistry.putActivity(this.getClass().getSimpleName(), this);

        // Launch extras become savedState and extras; without extras both stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            setSavedState(getIntent().getExtras());
        }

        contentLayout = (ViewGroup) findViewById(R.id.base_activity_layout);
        replaceContainer = (ViewGroup) findViewById(R.id.base_activity_replace);
        topBar = (CstTopBar) findViewById(R.id.base_activity_toolbar);
        topBar.setLeftItem(R.drawable.icon_white_back, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // After recreation the fragment manager restores the earlier content fragment itself, so a
        // new one is created only on first launch.
        if (null == savedInstanceState) {
            showFragment(createContentFragment());
        }
        trackScreen();
        if (isImmersionEnabled() && com.gyf.barlibrary.OSUtils.isEMUI3_1()) {
            getContentResolver().registerContentObserver(Settings.System
                    .getUriFor("navigationbar_is_min"), true, navBarObserver);
        }
        // Runs last, after the views, the content fragment and screen tracking are in place.
        onSetupComplete();
    }

    protected void setupStatusBar(com.gyf.barlibrary.ImmersionBar immersionBar) {
        if (null != immersionBar) {
            immersionBar.statusBarColor(R.color.app_status_bar_color).fitsSystemWindows(true);
        }
    }

    public com.gyf.barlibrary.ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    /**
     * Called only on first creation; returning null shows nothing, because showFragment ignores
     * null.
     */
    protected abstract Fragment createContentFragment();

    protected boolean isImmersionEnabled() {
        return true;
    }

    protected void onSetupComplete() {
    }

    protected void trackScreen() {
        AnalyticsTracker.getInstance().trackScreen(this.getClass().getName());
    }

    /**
     * When no server code is saved yet, the device country is stored first. Then the locale
     * manager is given the current configuration locale, and the locale it settles on is written
     * back into the resources configuration.
     */
    protected void applyLocale() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        LocaleManager localeManager = LocaleManager.getInstance();
        if (TextUtils.isEmpty(localeManager.getSavedServerCode())) {
            showTransferFragment();
        }
        localeManager.updateLocale(config.locale);
        config.locale = localeManager.getLocale();
        res.updateConfiguration(config, dm);
    }

    // Stores the device's country when no server code has been saved yet
    private void showTransferFragment() {
        // An empty country, as with a locale that has only a language, stores nothing; for the
        // locale en_US the stored code is US.
        String cposCode = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(cposCode)) {
            PrefsStore.setCountryCode(cposCode);
            PrefsStore.setCountryImgPath(cposCode);
        }
    }

    protected void setSavedState(Bundle bundle) {
        // Both fields point at the same bundle, so a change through one shows through the other.
        this.savedState = bundle;
        this.extras = bundle;
    }

    protected void showFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    protected void showFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            // commitAllowingStateLoss does not throw when called after the state is saved, but the
            // change can then be lost if the activity is restored.
            fragmentManager.beginTransaction().replace(R.id.base_activity_replace, fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Walks the attached fragments newest first and stops at the first added BackPressHandler that
     * returns true. Cleared references yield null, which fails the instanceof check. If no
     * fragment consumes the press, the default back handling runs with the reverse slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        // Check if current fragment has overridden backPressed() method
        for (int i = CollectionUtils.size(fragmentRefs) - 1; i >= 0; i--) {
            Fragment content = fragmentRefs.get(i).get();
            if (content instanceof BackPressHandler &&
                    content.isAdded() &&
                    ((BackPressHandler) content).handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void finishActivity() {
        finish();
        // The transition override has to follow finish so that it replaces the exit animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public CstTopBar getTopBar() {
        return topBar;
    }

    public ViewGroup getContentLayout() {
        return this.contentLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Unlike a back press, the result goes to every added, visible fragment, newest first, not
        // only to the first match.
        if (this.fragmentManager != null) {
            for (int i = CollectionUtils.size(fragmentRefs) - 1; i >= 0; i--) {
                Fragment content = fragmentRefs.get(i).get();
                if (content != null && content.isAdded() && !content.isHidden()) {
                    content.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extras, which may be null, go to each added BaseFragment newest first;
        // savedState and extras keep the launch extras.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (this.fragmentManager != null) {
                for (int i = CollectionUtils.size(fragmentRefs) - 1; i >= 0; i--) {
                    Fragment content = fragmentRefs.get(i).get();
                    if (content != null && content.isAdded() &&
                            content instanceof BaseFragment) {
                        ((BaseFragment) content).onNewArguments(bundle);
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked. The event is always passed on, so the touched view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideSoftKeyboard(view);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideSoftKeyboard() {
        KeyboardUtils.hideSoftKeyboard(this);
    }

    protected void showSoftKeyboard(View view) {
        KeyboardUtils.showSoftKeyboard(this, view);
    }

    protected void hideSoftKeyboard(View view) {
        KeyboardUtils.hideSoftKeyboard(this, view);
    }

    // hides the soft keyboard of the currently focused view
    protected void hideCurrentFocusKeyboard() {
        View view = getCurrentFocus();
        hideSoftKeyboard(view);
    }

    /**
     * Returns false when nothing has focus or the focus is not an edit text. The bounds are
     * strict: for a field at left 100 with width 200, a touch at x 150 is inside, while x 100
     * counts as outside.
     */
    protected boolean isOutsideEditText(View view, MotionEvent ev) {
        boolean isOutside = false;
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view
                    .getHeight(), right = left + view.getWidth();
            if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY
                    () > top && ev.getRawY() < bottom) {
                // click on EditText
            } else {
                // click outside EditText
                isOutside = true;
            }
        }

        return isOutside;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when immersion was off.
        if (null != immersionBar) {
            immersionBar.destroy();
        }
        // only unregister when the registry still holds this instance
        if (this == activityRegistry.getActivity(
                this.getClass().getSimpleName())) {
            activityRegistry.removeActivity(this.getClass().getSimpleName());
        }
    }

    /**
     * Replaces five plain widget tags with the app's own widget classes. Any other tag, including
     * a fully qualified name, goes to the AppCompat delegate, so AppCompat's own widget
     * substitutions still apply.
     */
    public class MobiViewFactory implements LayoutInflaterFactory {

        private AppCompatDelegate delegate;

        public MobiViewFactory(AppCompatDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet
                attrs) {
            View createdView = null;

            switch (name) {
                case "TextView":
                    createdView = new MobiTextView(context, attrs);
                    break;
                case "Button":
                    createdView = new MobiButton(context, attrs);
                    break;
                case "EditText":
                    createdView = new MobiEditText(context, attrs);
                    break;
                case "CheckedTextView":
                    createdView = new MobiCheckedTextView(context, attrs);
                    break;
                case "RadioButton":
                    createdView = new MobiRadioButton(context, attrs);
                    break;
                default:
                    break;
            }

            if (createdView == null) {
                createdView = delegate.createView(parent, name, context, attrs);
            }
            return createdView;
        }
    }
}
