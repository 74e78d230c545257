/* Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): only the members this app calls. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.AsyncSubject;

/**
 * Asks the platform for runtime permissions. request(...) emits one Boolean once subscribed: true
 * when every permission is (or becomes) granted. Permissions not yet granted are requested through
 * a headless fragment of the activity, whose onRequestPermissionsResult delivers the answer.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                // With no permissions at all this emits true, unlike RxPermissions itself, which
                // rejects an empty list with IllegalArgumentException.
                if (allGranted(permissions)) {
                    return Observable.just(true);
                }
                AsyncSubject<Boolean> answer = AsyncSubject.create();
                if (activity instanceof FragmentActivity) {
                    supportFragment().request(permissions, answer);
                } else {
                    frameworkFragment().request(permissions, answer);
                }
                return answer;
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment supportFragment() {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private RxPermissionsFrameworkFragment frameworkFragment() {
        android.app.FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFrameworkFragment fragment = (RxPermissionsFrameworkFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFrameworkFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** True only when every entry of the platform's answer is a grant. */
    static boolean granted(int[] grantResults) {
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
