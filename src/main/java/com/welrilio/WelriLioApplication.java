/*
 * Process-wide setup and shared state. onCreate records the instance that other code reaches
 * through getInstance, starts crash reporting, creates the file folders, sets up the image loader
 * with memory and disk caching, and creates the database event handler. The database helper is
 * created lazily, on first request.
 */
package com.welrilio;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.db.DatabaseHelper;
import com.welrilio.utils.TypefaceHolder;

import java.io.File;

import org.acra.ACRA;

/**
 * The application: sets up the crash reporter, the image loader and the app's file folders, and
 * holds the database.
 */
public class WelriLioApplication extends Application {

    /**
     * Set at the start of onCreate; before that, getInstance returns null and getDatabaseHelper
     * fails on the null instance.
     */
    private static WelriLioApplication instance;
    private static DisplayImageOptions imageOptions;

    /**
     * True from MainActivity's onPause to its next onResume; incoming messages are then notified.
     */
    public boolean mainActivityPaused;
    /**
     * The cached bold typeface, created from this context when first needed.
     */
    public final TypefaceHolder typefaceHolder = new TypefaceHolder();
    private DatabaseHelper databaseHelper;

    public static WelriLioApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads asking at the same time create only one helper.
     */
    public static synchronized DatabaseHelper getDatabaseHelper() {
        if (instance.databaseHelper == null) {
            instance.databaseHelper = new DatabaseHelper(instance);
        }
        return instance.databaseHelper;
    }

    /**
     * The database's bus subscriber; created at start so no event posted before is lost.
     */
    public static DatabaseEventHandler getDataManager() {
        return DatabaseEventHandler.getInstance();
    }

    public static DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ACRA.init(this);
        typefaceHolder.context = this;
        // Creates welrilio/avatars, welrilio/received and welrilio/sent under the app's private
        // files folder; mkdirs returns false when a folder already exists, and that result is
        // ignored.
        for (final String folder : new String[] {"avatars", "received", "sent"}) {
            new File(getFilesDir(), "welrilio/" + folder).mkdirs();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        imageOptions = options.build();
        // Called only for its side effect of creating the singleton now, which registers its
        // subscribers before any event can be posted.
        getDataManager();
    }
}
