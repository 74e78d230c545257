/* Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): headless fragment for activities outside the support library. */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.util.SparseArray;

import io.reactivex.subjects.AsyncSubject;

/** Same as RxPermissionsFragment, for a plain android.app.Activity. */
public class RxPermissionsFrameworkFragment extends Fragment {

    private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
    private int nextCode = 1;

    public RxPermissionsFrameworkFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, AsyncSubject<Boolean> answer) {
        // Codes cycle from 1 through 255 and then 0 for each fragment, unlike the library, which
        // sends every request under one fixed code.
        int code = nextCode++ & 0xff;
        pending.put(code, answer);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AsyncSubject<Boolean> answer = pending.get(requestCode);
        if (answer == null) return;
        pending.remove(requestCode);
        answer.onNext(RxPermissions.granted(grantResults));
        answer.onComplete();
    }
}
