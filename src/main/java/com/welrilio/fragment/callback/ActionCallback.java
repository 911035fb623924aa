/*
 * Declares two no-argument callbacks, one to confirm and one to cancel.
 */
package com.welrilio.fragment.callback;

public interface ActionCallback {

    void onConfirm();
    void onCancel();
}
