/*
 * Closes the block dialog on click by dismissing outer.fragment, which
 * BlockChatDialog.onCreateDialog sets to itself.
 */
package com.welrilio.fragment.dialog;

import android.view.View;

final class BlockCancelListener implements View.OnClickListener {

    final BlockChatDialog outer;

    BlockCancelListener(BlockChatDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.fragment.dismiss();
    }
}
