package com.welrilio.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A holder for typeface and context for typeface.
 */
public final class TypefaceHolder {
	/**
	 * Typeface which should be applied.
	 */
	public Typeface typeface;
	/**
	 * Context for typeface.
	 */
	public Context context;

}
