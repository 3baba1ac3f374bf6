/*
 * Base for fragments shown inside BaseActivity. It takes the host on attach, builds or reuses one
 * root view, runs the view setup hooks, hides or shows the shared top bar and tracks the page. The
 * call order is onAttach, which requires a BaseActivity host, then onCreate reading the arguments,
 * then onCreateView and onViewCreated. rootView and arguments stay on the instance across view
 * rebuilds. Keyboard helpers forward to the host, and tracking, loading-dialog and error-dialog
 * helpers are shared with subclasses.
 */
package com.bravelia.mobi.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.AgreementHandler;
import com.bravelia.mobi.api.MessageNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.TextViewUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.widget.CstTopBar;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.loading.LoadingDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        BackPressHandler, EventTracker {
    protected Handler handler = new Handler();
    protected LoadingDialog loadingDialog;
    /**
     * Kept across onDestroyView, which is what lets onCreateView reuse it.
     */
    protected View rootView;
    /**
     * Null after onCreate when no arguments were set; onCreateView replaces null with an empty
     * bundle, so from then on it is non-null.
     */
    protected Bundle arguments;
    /**
     * The arguments and the host again, under the names that some subclasses read them by.
     */
    protected Bundle args;
    protected Bundle extras;
    protected BaseActivity hostActivity;
    protected CstTopBar topBar;
    protected PopupDialog errorDialog;
    /**
     * The same host as hostActivity; both are set in onAttach.
     */
    protected BaseActivity activity;
    protected LayoutInflater inflater;

    /**
     * Set in onCreateView and read in onViewCreated, so the setup hooks run only when the root
     * view was newly built.
     */
    private boolean needsViewCreate;

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);

        // Subclasses rely on activity being a BaseActivity, so any other host fails at once.
        if (null == context || !(context instanceof BaseActivity)) {
            throw new RuntimeException("BaseFragment必须与BaseActivity配合使用");
        }
        activity = (BaseActivity) context;
        hostActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        args = extras = arguments;
    }

    @Override
    public final View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // With the default shouldRebuildView of true, an existing root view is reused; a subclass
        // returning false gets a new view each time. A reused view is first removed from its old
        // parent, because a view can have only one parent and the container will add it again.
        needsViewCreate = null == rootView || !shouldRebuildView();
        if (needsViewCreate) {
            // 构建并初始化rootView
            topBar = activity.getTopBar();
            rootView = createView(inflater, container);
        } else {
            // 按需叠加重用rootView
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (arguments == null) {
            arguments = new Bundle();
            args = extras = arguments;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the four setup hooks in this order, and only for a newly built view, so a reused
        // view keeps its state and is not set up twice.
        if (needsViewCreate) {
            // Subclasses set up their views in whichever of these hooks they override.
            onViewInit(savedInstanceState);
            initViews(savedInstanceState);
            initView(savedInstanceState);
            initViews();
        }
        // The shared bar is hidden first, and resetTopBar then sets its final state; subclasses
        // such as list fragments override resetTopBar.
        if (null != topBar && !hasCustomTopBar()) {
            topBar.setVisibility(View.GONE);
        }
        resetTopBar();
        trackPageView();
    }

    protected com.gyf.barlibrary.ImmersionBar getImmersionBar() {
        return activity.getImmersionBar();
    }

    protected void trackPageView() {
        AnalyticsTracker.getInstance().trackScreen(this.getClass().getName());
    }

    @Override
    public void trackEvent(String page, String category, String event) {
        AnalyticsTracker.getInstance().trackSelect(page, category, event);
    }

    @Override
    public void trackEvent(String category, String event) {
        AnalyticsTracker.getInstance().trackScreenItem(category, event);
    }

    public void trackScreen(String category, String event) {
        trackEvent(category, event);
    }

    public void trackScreenItem(String category, String event) {
        trackEvent(category, event);
    }

    // 隐藏软键盘
    protected void hideSoftKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideSoftKeyboard();
        }
    }

    // 点击输入框显示软键盘
    protected void showSoftKeyboard(View view) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSoftKeyboard(view);
        }
    }

    // 隐藏软键盘
    protected void hideSoftKeyboard(View view) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideSoftKeyboard(view);
        }
    }

    // hides the soft keyboard of the currently focused view
    protected void hideCurrentFocusKeyboard() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideCurrentFocusKeyboard();
        }
    }

    // default false
    protected boolean hasCustomTopBar() {
        return false;
    }

    // default true
    protected boolean shouldRebuildView() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open loading dialog as the fragment goes away.
        hideLoading();
    }

    /**
     * 初始化并返回rootView
     */
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // A layout id of 0 gives no root view, and findView then returns null.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    protected String getText(TextView textView) {
        return TextViewUtils.getText(textView);
    }

    protected void setText3(final EditText editText, String text) {
        TextViewUtils.setTextSafe(editText, text);
    }

    protected void setText2(TextView textView, String text) {
        TextViewUtils.setText(textView, text);
    }

    // Other names under which subclasses set texts: an edit text the way setText3 does, any other
    // text view the way setText2 does.
    protected void setText(EditText editText, String text) {
        setText3(editText, text);
    }

    protected void setText(TextView textView, String text) {
        setText2(textView, text);
    }

    protected void setTextSafe(final TextView textView, String text) {
        TextViewUtils.setTextSafe(textView, text);
    }

    protected void onViewInit(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    /**
     * get rootView
     *
     * @return rootView
     */
    protected View getRootView() {
        return rootView;
    }

    protected void initViews() {

    }

    /**
     * Returns the shared bar to a plain state: visible, with centre text that has no icons and no
     * click handler. Fragments with their own top bar leave it untouched.
     */
    public void resetTopBar() {
        if (null != topBar && !hasCustomTopBar()) {
            topBar.setVisibility(View.VISIBLE);
            topBar.getCentreText().setCompoundDrawables(null, null, null, null);
            topBar.getCentreText().setOnClickListener(null);
        }
    }

    public final void finishHost() {
        activity.finishActivity();
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails only where the result is used;
     * with no root view the result is null.
     */
    public final <T extends View> T findView(int viewId) {
        return null == rootView ? null : (T) rootView.findViewById(viewId);
    }

    public void onNewArguments(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }

    /**
     * Subclasses consume a back press here or in handleBackPress; true when consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void showLoading() {
        // The dialog is created once and then reused on later calls.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext(), R.style.dialog);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When user click the confirm button of the pop error dialog, subclass can override
     * this method to get the click event.
     */
    public void onErrorConfirm() {

    }

    /**
     * subclass can overrid this method to get the dismiss event of the error dialog.
     */
    protected void onErrorDialogDismiss() {

    }

    // Shows an error dialog unless the code is handled as an agreement code
    public void showError(final int code, String msg) {
        // Agreement codes return here without showing any dialog.
        if (AgreementHandler.getInstance().isAgreementCode(code)) {
            return;
        }
        String codeStr = code + "";
        // Codes -1 and -2 always show the generic system error text in place of msg.
        if (-2 == code || -1 == code) {
            msg = LocalizationManager.getInstance().getString3(R.string
                    .global_text_system_error).toString();
        }
        // The dialog and its dismiss listener are created once and reused for later errors.
        if (null == errorDialog) {
            errorDialog = new PopupDialog(getActivity(), 1);
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onErrorDialogDismiss();
                }
            });
        }
        // With no message, a text is looked up by code without its minus sign, so -105 looks up
        // ErrorCode_m105. The text is used only when the lookup returns something other than the
        // key, and any {0} in it becomes empty; otherwise msg stays empty.
        if (TextUtils.isEmpty(msg)) {
            String translateKey = "ErrorCode_m" + codeStr.replace("-", "");
            String translateMsg = LocalizationManager.getInstance().translate(translateKey)
                    .toString();
            if (!translateKey.equals(translateMsg)) {
                msg = translateMsg.replace("{0}", StringUtils.nullToEmpty(msg));
            }
        }
        errorDialog.message = msg;
        errorDialog.leftText = getResources().getString(R.string.popup_button_confirm);
        // The listener is set anew on each call, so confirming acts on the latest code: dismiss,
        // then onErrorConfirm, then navigation for that code.
        errorDialog.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                errorDialog.dismiss();
                onErrorConfirm();
                MessageNavigator.getInstance().navigate(code, activity);
            }

            @Override
            public void onRightClick() {
            }
        });
        // If the dialog is already open it is not shown again; only its fields and listener
        // change.
        if (null != errorDialog && !errorDialog.isShowing()) {
            errorDialog.show();
        }
    }
}
