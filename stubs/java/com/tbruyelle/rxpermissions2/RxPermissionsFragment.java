/* Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): the headless fragment that receives the platform's answer. */
package com.tbruyelle.rxpermissions2;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.subjects.AsyncSubject;

/** Headless support fragment: each request gets its own code and subject until answered. */
public class RxPermissionsFragment extends Fragment {

    private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
    private int nextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, AsyncSubject<Boolean> answer) {
        int code = nextCode++ & 0xff;
        pending.put(code, answer);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AsyncSubject<Boolean> answer = pending.get(requestCode);
        if (answer == null) return;
        pending.remove(requestCode);
        answer.onNext(RxPermissions.granted(grantResults));
        answer.onComplete();
    }
}
