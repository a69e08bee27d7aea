/*
 * An Application subclass that exposes itself as a static singleton.
 */
package com.jalnetec.copyright.android;

import android.app.Application;

/**
 * The application; its instance is the Context that helpers and caches use.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Null until onCreate runs, so code that runs before the application is created must not use
     * it.
     */
    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
