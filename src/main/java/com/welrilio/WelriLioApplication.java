package com.welrilio;

import android.app.Application;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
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

    private static WelriLioApplication instance;
    private static d_2 imageOptions;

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

    public static d_2 getImageOptions() {
        return imageOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ACRA.init(this);
        typefaceHolder.context = this;
        for (final String folder : new String[] {"avatars", "received", "sent"}) {
            new File(getFilesDir(), "welrilio/" + folder).mkdirs();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        final e_2 options = new e_2();
        options.h = true;
        options.i = true;
        imageOptions = options.a();
        getDataManager();
    }
}
