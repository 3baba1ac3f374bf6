/*
 * Hosts the lock screen by adding LockMainFragment under a fixed tag, unless a fragment with that
 * tag is already present. As the forgot-passcode listener, it shows a sign-out confirmation
 * dialog. Confirming stops push, sends the settings request and, on either callback, unlocks,
 * clears stored login data, finishes every stacked activity and opens phone verification.
 * onDestroy cancels the request and closes the dialog.
 */
package com.bravelia.mobi.module.usercenter.setting.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.SettingsUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.jpush.PushAliasManager;
import com.bravelia.mobi.widget.PopupDialog;

public class LockActivity extends BaseActivity implements OnForgotPasscodeListener {

    /**
     * The fragment manager restores fragments by tag after recreation, so this tag is how onCreate
     * detects an existing lock fragment.
     */
    private static final String fragmentTag = LockMainFragment.class.getSimpleName();
    private SettingsUseCase apiClient;

    private PopupDialog logoutDialog;

    @Override
    protected Fragment createContentFragment() {
        // Returning null leaves the content empty here, because onCreate adds the lock fragment
        // itself.
        return null;
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LockActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LockManager.getInstance().dismissLockActivity();
        super.onCreate(savedInstanceState);
        apiClient = new SettingsUseCase();
        // On first creation no tagged fragment exists, so one is added. After recreation the
        // restored fragment is kept, which avoids stacking two lock screens.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            fragmentManager.beginTransaction()
                    .replace(getContentLayout().getId(), LockMainFragment.newInstance(), fragmentTag)
                    .commit();
        }
    }

    @Override
    public void showTransferFragment() {
        // The dialog is built once and reused on later taps, with the same texts and listener.
        if (logoutDialog == null) {
            logoutDialog = new PopupDialog(this, 4);
            logoutDialog.rightText = getResources().getString(R.string.settings_cell_title_signout);
            logoutDialog.leftText = getResources().getString(R.string.global_button_cancel);
            logoutDialog.message = getResources().getString(R.string.mobiPIN_view_text_signout);
            logoutDialog.setCanceledOnTouchOutside(true);
            logoutDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    logoutDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    // The dialog closes before logout starts, because the logout callbacks finish
                    // every activity, including this one.
                    logoutDialog.dismiss();
                    logout();
                }
            });
        }
        // Repeated taps while the dialog is open do not call show again.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    /**
     * Stops push and signs out; local state is cleared whether the request succeeds or fails.
     */
    private void logout() {
        // Push is stopped before the request, so it is stopped whatever the request's outcome.
        PushAliasManager pushAliasManager = new PushAliasManager();
        pushAliasManager.stopPush();
        apiClient.execute(new UseCase.EmptyParams(), new UseCase.Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity entity) {
                LockManager.getInstance().unlock();
                new PrefsStore();
                PrefsStore.logout();
                PrefsStore.setObtainCodeTime(0);
                // Every activity tracked by ActivityStack is finished before phone verification is
                // opened from this activity's context.
                ActivityStack.getInstance().finishAll();
                ActivityNavigator.openVerificationPhone(LockActivity.this);
            }

            @Override
            public void onError(int code, String txt) {
                LockManager.getInstance().unlock();
                new PrefsStore();
                PrefsStore.logout();
                PrefsStore.setObtainCodeTime(0);
                ActivityStack.getInstance().finishAll();
                ActivityNavigator.openVerificationPhone(LockActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // apiClient is assigned in onCreate, so it is null only if onCreate never reached that
        // line.
        if (apiClient != null) {
            apiClient.cancel();
        }

        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }

    }
}
