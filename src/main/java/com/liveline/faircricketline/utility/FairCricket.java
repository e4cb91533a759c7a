package com.liveline.faircricketline.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * The Application: a singleton holding the app's SharedPreferences (the language under "LC", the
 * footer banner under "starMainfooterurl" and "starMainfooterredirect").
 */
public class FairCricket extends Application {
    private static FairCricket instance;
    private SharedPreferences preferences;

    public static FairCricket getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initialize();
    }

    /**
     * Opens the preferences and starts the Facebook SDK that the screens' loggers need. Running it
     * again changes nothing.
     */
    public void initialize() {
        if (preferences == null) {
            preferences = getSharedPreferences("FairCricket", Context.MODE_PRIVATE);
        }
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }
    }

    public void onScreenOpened() {
        Log.d("FairCricket", "screen opened");
    }

    public void onFragmentCreated() {
        Log.d("FairCricket", "fragment created");
    }
}
