/*
 * Fans out IndexInfo updates to registered observers on the main thread. Callers add or remove
 * observers with registerObserver, and notifyUserInfoChanged posts one task to a main-looper
 * Handler that calls each observer in registration order.
 */
package com.jalnetec.copyright.android.inter.observer;

import android.content.Context;
import android.os.Handler;

import com.jalnetec.copyright.android.bean.IndexInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoObservable {
    private List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();
    private Handler uiHandler;

    public UserInfoObservable(Context context) {
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * 注册监听
     */
    public synchronized void registerObserver(UserInfoObserver observer, boolean register) {
        // Null is ignored either way; a duplicate add is kept, so that observer receives each
        // update twice.
        if (observer != null) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }
    }

    /**
     * 通知监听者用户信息发生变化
     */
    public synchronized void notifyUserInfoChanged(IndexInfo indexInfo) {
        // Observers run later on the main thread, over a snapshot of the list, so one may register
        // or unregister meanwhile.
        uiHandler.post(() -> {
                // Iteration sees the list as it stands when this task runs.
                for (UserInfoObserver observer : observers) {
                    observer.onUserInfoChanged(indexInfo);
                }
            });
    }
}
