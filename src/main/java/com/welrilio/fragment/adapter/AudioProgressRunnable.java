package com.welrilio.fragment.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;

/**
 * Runnable updating audio progress bar
 */
final class AudioProgressRunnable implements Runnable {
    final MessageListAdapter owner;
	private final ProgressBar progressBar;
	private final CheckBox playCheckBox;

	/**
	 * Constructor.
	 * 
	 * @param progressBar
	 *            progress bar to be updated.
	 */
    public AudioProgressRunnable( MessageListAdapter messageListAdapter, ProgressBar progressBar, CheckBox audioCheckBox ) {
		this.owner = messageListAdapter;
		this.progressBar = progressBar;
		this.playCheckBox = audioCheckBox;
	}

	/**
	 * Re-posts itself every 50 ms while the shared player plays this bar's track.
	 */
	@Override
	public final void run() {

		// Progress bar may be reused, check if playing track belongs to
		// this progress bar.
		if( owner.mediaPlayer != null && progressBar.getTag().equals( owner.playingPath ) ) {
			progressBar.setProgress( owner.mediaPlayer.getCurrentPosition() );
			progressBar.postDelayed( this, 50 );
		} else {
			// This branch ends the polling loop and resets the bar and the play button.
			progressBar.setProgress( 0 );
			playCheckBox.setChecked( false );
		}
	}
}
