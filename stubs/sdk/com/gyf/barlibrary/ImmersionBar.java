// Stand-in for ImmersionBar: a small working replacement on this machine that sets the window's
// status and navigation bars.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects the bar settings for one activity; init() applies them to its window. The content is
 * laid out under the status bar, so fitsSystemWindows(true) is what keeps it below the bar.
 */
public class ImmersionBar {
    private Activity activity;
    private Window window;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean fullScreen;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private OnKeyboardListener onKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;
    private int keyboardHeight;
    private int contentPaddingBottom;

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        statusBarColor = ContextCompat.getColor(activity, statusBarColorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        navigationBarColor = ContextCompat.getColor(activity, navigationBarColorRes);
        return this;
    }

    /**
     * Lets the content reach under the navigation bar, which becomes see-through.
     */
    public ImmersionBar transparentNavigationBar() {
        navigationBarColor = Color.TRANSPARENT;
        fullScreen = true;
        return this;
    }

    /**
     * true lays the content out under the navigation bar as well.
     */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /**
     * Keeps the content above the soft keyboard and reports the keyboard to the listener.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        onKeyboardListener = listener;
        return this;
    }

    public void init() {
        // Below API 21 this stub leaves the window untouched, unlike ImmersionBar, which also
        // applies its bar settings on API 19 and 20.
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (fullScreen) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
        window.setStatusBarColor(statusBarColor);
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }

        View content = getContentChild();
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows);
            content.requestApplyInsets();
        }

        if (keyboardEnable && keyboardWatcher == null) {
            keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    onLayoutChanged();
                }
            };
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        } else if (!keyboardEnable && keyboardWatcher != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            keyboardWatcher = null;
        }
    }

    /**
     * Stops watching the keyboard and lets go of the activity; call it when the activity is
     * destroyed.
     */
    public void destroy() {
        if (activity == null) {
            return;
        }
        if (keyboardWatcher != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            keyboardWatcher = null;
        }
        onKeyboardListener = null;
        activity = null;
        window = null;
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window; the content
     * gets that much bottom padding while it shows, because a window laid out under its bars is not
     * resized for it.
     */
    private void onLayoutChanged() {
        if (activity == null) {
            return;
        }
        View decorView = window.getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int covered = Math.max(0, decorView.getHeight() - visible.bottom);
        int height = covered > decorView.getHeight() / 4 ? covered : 0;
        if (height == keyboardHeight) {
            return;
        }
        View content = getContentChild();
        if (content != null) {
            if (keyboardHeight == 0) {
                contentPaddingBottom = content.getPaddingBottom();
            }
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), height > 0 ? height : contentPaddingBottom);
        }
        keyboardHeight = height;
        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboardChange(height > 0, height);
        }
    }

    private View getContentChild() {
        ViewGroup contentParent = (ViewGroup) window.findViewById(android.R.id.content);
        return contentParent != null && contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
    }
}
