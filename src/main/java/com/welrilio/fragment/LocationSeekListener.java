/*
 * Turns the settings location SeekBar into a time level from 0 to 6 and saves it. While the bar is
 * dragged, progress is bucketed into locationIndex and the label and color follow. On release, the
 * bar snaps to locationIndex × 100, the level and enabled flag are stored, and MainView is told.
 */
package com.welrilio.fragment;

import android.widget.SeekBar;

import com.welrilio.AppPreferences;

final class LocationSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsFragment fragment;

    LocationSeekListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Each bucket ends at a value ending in 55: 0–55 gives 0, then 56–155 through 456–555 give
        // 1 to 5, and 556–600 gives 6. For example, progress 240 falls in 156–255 and gives index
        // 2. Progress outside 0–600 matches no bucket and keeps the previous index.
        if (SettingsFragment.isInRange(progress, 0, 55)) {
            fragment.locationIndex = 0;
        } else if (SettingsFragment.isInRange(progress, 56, 155)) {
            fragment.locationIndex = 1;
        } else if (SettingsFragment.isInRange(progress, 156, 255)) {
            fragment.locationIndex = 2;
        } else if (SettingsFragment.isInRange(progress, 256, 355)) {
            fragment.locationIndex = 3;
        } else if (SettingsFragment.isInRange(progress, 356, 455)) {
            fragment.locationIndex = 4;
        } else if (SettingsFragment.isInRange(progress, 456, 555)) {
            fragment.locationIndex = 5;
        } else if (SettingsFragment.isInRange(progress, 556, 600)) {
            fragment.locationIndex = 6;
        }
        // The index selects the label from locationLabels and the color case in
        // updateLocationColor, so all three must keep the same 0–6 order.
        fragment.locationTimeText.setText(SettingsFragment.locationLabels[fragment.locationIndex]);
        fragment.updateLocationColor(fragment.locationIndex);
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // Snapping makes progress an exact multiple of 100, so dividing by 100 gives back
        // locationIndex. For example, index 2 sets progress 200 and stores level 200 / 100 = 2.
        seekBar.setProgress(fragment.locationIndex * 100);
        AppPreferences.setLocationTimeLevel(fragment.locationBar.getProgress() / 100);
        // Only level 0, labelled never, stores location as disabled; every other level enables it.
        AppPreferences.setLocationEnabled(!(fragment.locationBar.getProgress() == 0));
        fragment.listener.onSettingsChanged();
    }
}
