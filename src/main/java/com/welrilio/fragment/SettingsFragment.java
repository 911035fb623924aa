/*
 * Settings screen: shows and edits the avatar, the username and the location-sharing level. It
 * stores them in AppPreferences and reports each change to the hosting MainView through
 * onSettingsChanged. Helper listeners in the same package read and write its package-private
 * fields. A username save sets saving and locks the avatar, and an avatar upload sets
 * uploadingAvatar and locks the username field. onUserSettingsSaved, invoked with an Avatar event,
 * posts the done runnables for whichever flag is set. Images come back in onActivityResult,
 * request code 0 from the camera and 1 from the gallery.
 */
package com.welrilio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.eventbus.Subscribe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.welrilio.AppPreferences;
import com.welrilio.BaseFragment;
import com.welrilio.R;
import com.welrilio.WelriLioApplication;
import com.welrilio.communication.message.Avatar;
import com.welrilio.db.DatabaseEventHandler;
import com.welrilio.db.SaveMyAvatarTask;
import com.welrilio.gui.MainView;
import com.welrilio.utils.AppUtils;
import com.welrilio.utils.ColorfulSeekBar;
import com.welrilio.utils.ImageCapture;
import com.welrilio.utils.ImageCompressor;
import com.welrilio.utils.TypefaceHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import org.acra.ACRA;

public final class SettingsFragment extends BaseFragment {

    CircleImageView avatar;
    CircleImageView avatarDarkBackground;
    EditText usernameEdit;
    /**
     * Holds the hosting activity, cast in onAttach and set to null in onDetach. Code that calls it
     * without a null check relies on the fragment being attached.
     */
    MainView listener;
    TextView usernameText;
    /**
     * The regular Lato typeface, created in onViewCreated. It is used for this screen's text and
     * read by AvatarDialogAdapter for the avatar dialog rows.
     */
    Typeface typeface;
    private TextView locationText;
    private TextView termsText;
    private TextView sellDataText;
    /**
     * Set by the username listeners and cleared by UsernameSaveDoneRunnable, which re-enables the
     * avatar that the username save locked.
     */
    boolean saving = false;
    /**
     * Set by uploadAvatar and cleared by AvatarSaveDoneRunnable, which re-enables the username
     * field that the upload locked.
     */
    boolean uploadingAvatar = false;
    ProgressBar avatarProgressBar;
    ProgressBar usernameProgressBar;
    ColorfulSeekBar locationBar;
    TextView locationTimeText;
    /**
     * Current level from 0 to 6, used as an index into locationLabels. It starts at 3 and changes
     * only in LocationSeekListener; loadSettings sets the bar and label from the stored level
     * without writing it.
     */
    int locationIndex = 3;
    /**
     * File path of the image chosen in onActivityResult. uploadAvatar clears it after the copy or
     * compression succeeds, and it stays set if an IOException is thrown.
     */
    private String pendingAvatarPath;
    /**
     * Indexed by level, from never at 0 to one second at 6, in the same order as
     * LocationSeekListener's buckets and updateLocationColor's cases. loadSettings indexes it with
     * the stored level, so that level must be within 0–6.
     */
    static int[] locationLabels = new int[] { R.string.loc_never_label, R.string.loc_3_hours_label, R.string.loc_1_hour_label, R.string.loc_15_minutes_label, R.string.loc_5_minutes_label, R.string.loc_1_minute_label, R.string.loc_1_second_label };

    public SettingsFragment() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Activity fa = getActivity();
        // Sets a styled title and hides the home icon and up arrow, so the action bar shows only
        // the settings title.
        fa.getActionBar().setTitle(AppUtils.createStyledText(fa, getResources().getString(R.string.actionbar_settings_title)));
        fa.getActionBar().setDisplayShowHomeEnabled(false);
        fa.getActionBar().setDisplayHomeAsUpEnabled(false);
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = (CircleImageView) view.findViewById(R.id.avatar);
        avatarDarkBackground = (CircleImageView) view.findViewById(R.id.avatar_dark_background);
        usernameEdit = (EditText) view.findViewById(R.id.username);
        usernameText = (TextView) view.findViewById(R.id.username_text);
        locationText = (TextView) view.findViewById(R.id.location_text);
        termsText = (TextView) view.findViewById(R.id.terms_conditions);
        sellDataText = (TextView) view.findViewById(R.id.sell_data);
        locationBar = (ColorfulSeekBar) view.findViewById(R.id.locationBar);
        locationTimeText = (TextView) view.findViewById(R.id.location_time_text);
        avatarProgressBar = (ProgressBar) view.findViewById(R.id.avatar_progress_bar);
        usernameProgressBar = (ProgressBar) view.findViewById(R.id.username_progress_bar);
        // Created from the asset each time the view is built. Unlike the bold face below, it is
        // not cached across views.
        typeface = Typeface.createFromAsset(C.getAssets(), "fonts/lato-regular.ttf");
        usernameEdit.setTypeface(typeface);
        TypefaceHolder typefaceHolder = WelriLioApplication.getInstance().typefaceHolder;
        // the bold typeface is created lazily and cached in the holder
        if (typefaceHolder.typeface == null) {
            typefaceHolder.typeface = Typeface.createFromAsset(typefaceHolder.context.getAssets(), "fonts/lato-bold.ttf");
        }
        usernameText.setTypeface(typefaceHolder.typeface);
        locationText.setTypeface(typeface);
        termsText.setTypeface(typeface);
        sellDataText.setTypeface(typeface);
        locationTimeText.setTypeface(typeface);
        // The avatar and stored values are loaded before the listeners are attached. Setting the
        // bar progress in loadSettings therefore does not run LocationSeekListener or save
        // anything.
        refreshAvatar();
        loadSettings();
        usernameEdit.setOnEditorActionListener(new UsernameEditorListener(this));
        locationBar.setOnSeekBarChangeListener(new LocationSeekListener(this));
        termsText.setOnClickListener(new TermsClickListener(this));
        avatar.setOnClickListener(new AvatarClickListener(this));
        // The focus listener performs the same username save as the editor listener, so leaving
        // the field and pressing Done both store the name.
        usernameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Tells MainView the fragment resumed, then reloads so changes made while it was paused
        // show up. The first display loads twice, once here and once in onViewCreated.
        listener.onFragmentResumed();
        refreshAvatar();
        loadSettings();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Hides any keyboard tied to the username field once its view is torn down.
        InputMethodManager imm = (InputMethodManager) C.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for any activity that is not a MainView, and the attach is aborted
            // with a ClassCastException carrying the activity's name.
            listener = (MainView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MainActivityFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the helper listeners' null checks skip calls once the activity is gone.
        listener = null;
    }

    /**
     * A null or empty stored avatar shows the bundled avatar_example drawable. Otherwise
     * ImageLoader loads the stored URI, which uploadAvatar sets to the file URI of the saved
     * avatar.
     */
    final void refreshAvatar() {
        String avatarUrl = AppPreferences.getAvatar();
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            ImageLoader.getInstance().displayImage(AppPreferences.getAvatar(), avatar);
        } else {
            avatar.setImageResource(R.drawable.avatar_example);
        }
    }

    private void loadSettings() {
        int time = AppPreferences.getLocationTimeLevel();
        usernameEdit.setText(AppPreferences.getUsername());
        // The stored level is scaled by 100 onto the bar, matching LocationSeekListener's snap;
        // for example, level 3 gives progress 300.
        locationBar.setProgress(time * 100);
        locationTimeText.setText(locationLabels[time]);
        updateLocationColor(time);
    }

    /**
     * Inclusive at both ends: isInRange(55, 0, 55) is true and isInRange(56, 0, 55) is false.
     */
    public static boolean isInRange(int value, int min, int max) {
        return min <= value && value <= max;
    }

    /**
     * Level 0 changes only the text color and leaves the bar's seek color as it was. Levels 1–2
     * use light blue, 3–6 use green, and any other value changes nothing.
     */
    void updateLocationColor(int time) {
        switch (time) {
        case 0: // never
            locationTimeText.setTextColor(getResources().getColor(R.color.location_dark_blue));
            break;
        case 1: // 3 hours
        case 2: // 1 hour
            locationTimeText.setTextColor(getResources().getColor(R.color.location_light_blue));
            locationBar.setSeekColor(getResources().getColor(R.color.location_light_blue));
            break;
        case 3: //15 minutes
        case 4: // 5 minutes
        case 5: // 1 minute
        case 6: // 1 second
            locationTimeText.setTextColor(getResources().getColor(R.color.location_green));
            locationBar.setSeekColor(getResources().getColor(R.color.location_green));
            break;
        default:
            break;
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 is the gallery pick started by AvatarDialogClickListener, and request
        // code 0 below is the camera capture.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // Shows the picked image straight from its content URI before the file path is
                // looked up and uploaded.
                ImageLoader.getInstance().displayImage(data.getData().toString(), avatar);
                Uri pickedImage = Uri.parse(data.getData().toString());
                String[] filePath = new String[] { MediaStore.Images.Media.DATA };
                Cursor cursor = C.getContentResolver().query(pickedImage, filePath, null, null, null);
                // Resolves the content URI to a file path through the MediaStore DATA column,
                // because uploadAvatar works on file paths. A provider with no such column or row
                // gives none, and the toast is shown.
                int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePath[0]) : -1;
                String imagePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                if (cursor != null) {
                    // Closed whether or not a path was found, before the upload starts.
                    cursor.close();
                }
                if (imagePath != null) {
                    pendingAvatarPath = imagePath;
                    uploadAvatar();
                } else {
                    Toast.makeText(C, getString(R.string.toast_didnt_pick_image), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(C, getString(R.string.toast_didnt_pick_image), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 0) {
            // The camera branch does not use the result Intent; it reads the output location again
            // from ImageCapture.getCaptureOutput and keeps only its path.
            if (resultCode == Activity.RESULT_OK && C != null) {
                pendingAvatarPath = Uri.parse(ImageCapture.getCaptureOutput(C, null).getPath()).getPath();
                ImageLoader.getInstance().displayImage(pendingAvatarPath, avatar);
                uploadAvatar();
            } else if (C != null) {
                // When C is null, a failed capture shows no toast.
                Toast.makeText(C, getString(R.string.toast_didnt_took_photo_correctly), Toast.LENGTH_LONG).show();
            }
        }
        // The superclass is called after this fragment has handled both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Locks username editing until onUserSettingsSaved sees uploadingAvatar and posts
     * AvatarSaveDoneRunnable. The image is then written into a fixed file and saved on a
     * background thread.
     */
    private void uploadAvatar() {
        // The flag and UI lock are set before any file work, so they hold even when there is no
        // path or the copy fails.
        uploadingAvatar = true;
        avatarProgressBar.setVisibility(View.VISIBLE);
        usernameEdit.setEnabled(false);
        usernameEdit.setTextColor(getResources().getColor(R.color.text_gray_dark));
        usernameText.setTextColor(getResources().getColor(R.color.text_gray_dark));

        // With no pending path, only the lock and the onSettingsChanged call below happen.
        if (pendingAvatarPath != null) {
            try {
                WelriLioApplication app = WelriLioApplication.getInstance();
                //Create a new Avatar
                File avatarDir = new File(app.getFilesDir(), "/welrilio/avatars/");
                // java.io.File joins the child onto the parent, so the result is
                // filesDir/welrilio/avatars/me.jpeg. Each upload overwrites the previous one.
                File avatarFile = new File(avatarDir, "/me.jpeg");
                //if Avatar is already cached, no need to recompress again: just copy it (faster)
                File cachedAvatar = ImageLoader.getInstance().getDiskCache().get(pendingAvatarPath);
                // The disk-cache entry is looked up by the source path. A cached file is copied
                // byte for byte, while an uncached one is compressed into avatarFile.
                if (cachedAvatar.exists()) {
                    com.google.common.io.Files.copy(cachedAvatar, avatarFile);
                } else {
                    //If it's not cached, we compress it. If it was cached we consider it to be optimised
                    ImageCompressor.compressImage(pendingAvatarPath, avatarFile, false, false);
                }
                // Reached only after the copy or compression succeeds; an IOException skips this
                // and leaves the path set.
                pendingAvatarPath = null;
                // Drop stale cached copies of the avatar so the new image gets loaded
                String avatarFileUri = Uri.fromFile(avatarFile).toString();
                // The avatar always lives in the same file, so its URI is the same on every
                // upload. Removing both the disk and memory cache entries for that URI stops an
                // older image from being served under it.
                File memoryCachedImage = ImageLoader.getInstance().getDiskCache().get(avatarFileUri);
                if (memoryCachedImage.exists()) {
                    memoryCachedImage.delete();
                }
                MemoryCacheUtils.removeFromCache(avatarFileUri, ImageLoader.getInstance().getMemoryCache());
                DatabaseEventHandler dbm = WelriLioApplication.getDataManager();
                // The database save runs on its own thread, and the preference is written right
                // after the thread starts, without waiting for the save.
                new Thread(new SaveMyAvatarTask(dbm, avatarFileUri)).start();
                // Remember the new avatar in the preferences
                AppPreferences.setAvatar(avatarFileUri);
            } catch (IOException e1) {
                // On failure the error is only reported. The UI stays locked and onSettingsChanged is
                // still called.
                ACRA.getErrorReporter().handleException(e1);
            }
        }
        // Called on every path, including when there was no pending path or the copy failed.
        listener.onSettingsChanged();
    }

    /**
     * A Guava EventBus handler runs on the thread that posted the event, so the UI changes are
     * handed to runOnUiThread. When both flags are set, both runnables are posted.
     */
    @Subscribe
    public final void onUserSettingsSaved(final Avatar uiAvatar) {
        if (saving) {
            C.runOnUiThread(new UsernameSaveDoneRunnable(this));
        }
        if (uploadingAvatar) {
            C.runOnUiThread(new AvatarSaveDoneRunnable(this));
        }
    }
}
