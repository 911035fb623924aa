/*
 * Acts on a row choice in the avatar dialog. Position 0 starts a camera capture with request code
 * 0 and position 1 starts a gallery pick with request code 1. SettingsFragment.onActivityResult
 * tells the two results apart by these codes.
 */
package com.welrilio.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.welrilio.utils.ImageCapture;

final class AvatarDialogClickListener implements DialogInterface.OnClickListener {

    final AvatarClickListener parent;

    AvatarDialogClickListener(final AvatarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
        case 0: //Take a photo
            if (parent.fragment.C != null) {
                try {
                    // The request code 0 routes the result to the camera branch of
                    // SettingsFragment.onActivityResult. Any exception while starting the capture
                    // is caught with no further action.
                    ImageCapture.startCapture(0, parent.fragment, null);
                } catch (ActivityNotFoundException anfe) {
                } catch (Exception e) {
                }
            }
            break;
        case 1: //Pick a photo
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The chooser wraps the pick intent, and request code 1 selects the gallery branch in
            // onActivityResult.
            parent.fragment.startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
            break;
        }
        // Runs for every position, so the cancel row and unmatched positions just close the
        // dialog.
        dialog.dismiss();
    }
}
