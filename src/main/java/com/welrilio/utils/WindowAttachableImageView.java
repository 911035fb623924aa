/*
 * An ImageView that records when it is attached to a window and runs a one-shot callback at that
 * moment.
 */
package com.welrilio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WindowAttachableImageView extends ImageView {
	private Runnable attachRunnable;
	public boolean attachedToWindow = false;
	public WindowAttachableImageView(Context context) {
		super(context);
	}

	public WindowAttachableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowAttachableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A runnable set while the view is already attached waits for the next attach.
	 */
	public void setOnAttachWindowRunnable(Runnable runnable) {
		attachRunnable = runnable;
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
		if (attachRunnable != null) {
			attachRunnable.run();
			// The runnable is cleared after running, so later attaches do not repeat it.
			attachRunnable = null;
		}
	}
}
