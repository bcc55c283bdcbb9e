/*
 * Replacement for LitePal's LitePalApplication (LitePal is not served by any registry): an
 * Application that keeps itself in a static field so that Connector can reach the assets and open
 * the database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication has not been created");
        }
        return sContext;
    }
}
