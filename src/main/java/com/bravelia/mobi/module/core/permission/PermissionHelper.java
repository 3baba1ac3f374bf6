/*
 * Extends RxPermissions with an opt-in mode for denied runtime permissions: the denial is
 * swallowed and a popup offers to close the screen or open app settings. Each instance comes from
 * a Builder, for either an Activity or a Dialog that has an owner activity, which also sets the
 * mode and the popup message. In that mode, request first records the permissions that the app-ops
 * service reports as ignored. It then runs the normal request and lets only granted results
 * through.
 */
package com.bravelia.mobi.module.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.widget.PopupDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PermissionHelper extends RxPermissions {
    private Activity activity;
    /**
     * Permissions whose app op checks as MODE_IGNORED; collectIgnoredPermissions only adds to this
     * list and never clears it.
     */
    private List<String> ignoredPermissions;
    //取消拒绝不再弹出，只要无权限，就必须弹出权限授权窗口
    private boolean alwaysRequest;
    /**
     * True only when built through Builder(Dialog); then dialog is non-null, and the popup buttons
     * dismiss it instead of finishing activity.
     */
    private boolean fromDialog;
    private Dialog dialog;
    private int titleResId;

    private PermissionHelper(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        ignoredPermissions = new ArrayList<>();
        alwaysRequest = false;
        titleResId = -1;
    }

    /**
     * Runs only on API 23 and above. For each permission with an app-op mapping, it asks
     * AppOpsManager about the calling uid and this package, and adds the permission if the op is
     * ignored. Null or empty input is skipped, and so is any unmapped permission, such as
     * WRITE_CONTACTS, which maps to null.
     */
    private void collectIgnoredPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissions == null || permissions.length == 0) {
                return;
            }
            for (String permission : permissions) {
                String appOpPermissionString = permissionToAppOp(permission);
                if (appOpPermissionString == null) {
                    continue;
                }
                AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);

                if (appOpsManager.checkOp(appOpPermissionString, Binder.getCallingUid(), activity.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                    ignoredPermissions.add(permission);
                }
            }

        }

    }

    @Override
    public Observable<Boolean> request(String... permissions) {
        // Default mode returns the base request unchanged, so a denial reaches the subscriber as
        // false.
        if (!alwaysRequest) {
            return super.request(permissions);
        } else {
            return Observable.just(permissions)
                    .doOnNext(new Action1<String[]>() {
                        @Override
                        public void call(String[] permissions) {
                            collectIgnoredPermissions(permissions);
                        }
                    })
                    .flatMap(new Func1<String[], Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(String[] permissions) {
                            return PermissionHelper.super.request(permissions);
                        }
                    })
                    .filter(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean grant) {
                            // A denial opens the settings popup and is then dropped, so in this
                            // mode the subscriber never receives false.
                            if (!grant) {
                                showSettingsDialog();
                            }
                            return grant;
                        }
                    });
        }
    }

    private void showSettingsDialog() {
        final PopupDialog popup = new PopupDialog(activity, 3);
        // The message is set only when a resource id was given; the title and both button labels
        // are always set.
        if (titleResId != -1) {
            popup.message = activity.getString(titleResId);
        }
        popup.title = activity.getString(R.string.notification_cell_title_system);
        popup.leftText = activity.getString(R.string.me_view_button_discard);
        popup.rightText = activity.getString(R.string.system_button_setting);
        popup.setListener(new PopupDialog.PopupClickListener() {
            @Override
            public void onLeftClick() {
                popup.dismiss();
                if (fromDialog) {
                    dialog.dismiss();
                } else {
                    activity.finish();
                }
            }

            @Override
            public void onRightClick() {
                popup.dismiss();
                if (fromDialog) {
                    dialog.dismiss();
                } else {
                    activity.finish();
                }
                // Settings are opened after the popup and the dialog or activity are closed; a
                // missing settings screen is silently ignored.
                try {
                    ActivityNavigator.openAppManagementSettings(activity);
                } catch (ActivityNotFoundException e) {

                }
            }
        });
        popup.show();
    }

    /**
     * Each Builder wraps one helper made in its constructor; the setters change it, and build
     * returns that same instance every time.
     */
    public static class Builder {
        private final PermissionHelper helper;

        public static Builder forDialog(Dialog dialog) {
            return new Builder(dialog);
        }

        public static Builder forActivity(Activity activity) {
            return new Builder(activity);
        }

        public Builder(Dialog dialog) {
            // The helper needs an Activity for RxPermissions and for system services, so a dialog
            // without an owner activity is rejected with IllegalArgumentException.
            if (dialog.getOwnerActivity() == null) {
                throw new IllegalArgumentException("dialog need set an OwnerActivity!");
            }
            helper = new PermissionHelper(dialog.getOwnerActivity());
            helper.dialog = dialog;
            helper.fromDialog = true;
        }

        public Builder(Activity activity) {
            helper = new PermissionHelper(activity);
        }

        public Builder setAlwaysRequest(boolean alwaysRequest) {
            helper.alwaysRequest = alwaysRequest;
            return this;
        }

        public Builder setTitleResId(int resId) {
            helper.titleResId = resId;
            return this;
        }

        public PermissionHelper build() {
            return helper;
        }

    }

    /**
     * Maps five runtime permissions to their app-op names; null, empty or any other permission
     * gives null, which the caller skips.
     */
    private String permissionToAppOp(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return AppOpsManager.OPSTR_CAMERA;
            case Manifest.permission.READ_CONTACTS:
                return AppOpsManager.OPSTR_READ_CONTACTS;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
            case Manifest.permission.READ_SMS:
                return AppOpsManager.OPSTR_READ_SMS;
            case Manifest.permission.READ_PHONE_STATE:
                return AppOpsManager.OPSTR_READ_PHONE_STATE;
            default:
                return null;
        }
    }
}
