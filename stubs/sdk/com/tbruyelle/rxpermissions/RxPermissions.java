// Stand-in for RxPermissions (RxJava 1): a small working replacement on this machine that asks for
// runtime permissions through the activity.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Requests permissions and emits once, then completes: true when every permission is granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    /**
     * Unlike the library, this stub offers only request and requestPermissions, not isGranted,
     * requestEach or ensure.
     */
    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Permissions already granted are not asked again; before Android 6 every permission is granted
     * at install time.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 23) {
                    for (String permission : permissions) {
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                getFragment().requestPermissions(missing.toArray(new String[missing.size()]),
                        new RxPermissionsFragment.ResultListener() {
                            @Override
                            public void onResult(boolean granted) {
                                subscriber.onNext(granted);
                                subscriber.onCompleted();
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same request as request(); a subclass that overrides request() changes both.
     */
    public Observable<Boolean> requestPermissions(String... permissions) {
        return request(permissions);
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
