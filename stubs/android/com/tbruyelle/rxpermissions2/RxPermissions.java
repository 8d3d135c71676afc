// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions, not served by Maven Central): runtime permissions as RxJava Observables.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * 权限申请：已授予的立即发出，其余交给无界面的 RxPermissionsFragment 向系统申请。
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment found = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (found == null) {
            found = new RxPermissionsFragment();
            fm.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    /** 全部授予时发出 true，否则 false */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** 每个权限发出一个 Permission；只向系统申请尚未授予的 */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(name, true)));
                } else {
                    results.add(fragment.subjectFor(name));
                    ask.add(name);
                }
            }
            if (!ask.isEmpty()) {
                fragment.ask(ask.toArray(new String[0]));
            }
            // merge emits each result as it arrives, so granted permissions come before those
            // still awaiting an answer. RxPermissions itself concatenates, keeping the order the
            // names were given.
            return Observable.merge(results);
        });
    }
}
