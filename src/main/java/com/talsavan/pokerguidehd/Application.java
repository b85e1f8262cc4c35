package com.talsavan.pokerguidehd;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.talsavan.pokerguidehd.utils.Settings;

/**
 * Keeps the application context for the classes that have none of their own, and starts the
 * analytics agent with the key of the current billing store.
 */
public class Application extends android.app.Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else runs, so code called from here on can reach the context
        // through getContext().
        context = getApplicationContext();
        Settings.initialize();
        // Runs after Settings.initialize(), as the key is read from Settings.
        FlurryAgent.init(this, Settings.getFlurryCode());
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
