/*
 * Copies the long-pressed text view's text to the clipboard, shows a short toast and consumes the
 * long press. The adapter attaches this listener only on devices before Honeycomb.
 */
package com.welrilio.fragment.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welrilio.R;

final class CopyLongClickListener implements View.OnLongClickListener
{
	final MessageListAdapter adapter;
	
	CopyLongClickListener(final MessageListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean onLongClick(View v)
	{
		// The android.text ClipboardManager is used because it exists on those early API levels; v
		// must be a TextView for the cast.
		ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(((TextView) v).getText());
		Toast.makeText(adapter.context, R.string.toast_copied_to_clipboard, Toast.LENGTH_SHORT).show();
		return true;
	}
}
