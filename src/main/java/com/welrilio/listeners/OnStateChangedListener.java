/*
 * Callback interface with a single method that receives the new blocked state.
 */
package com.welrilio.listeners;

/**
 * Told when the message block status of the open chat changes.
 */
public interface OnStateChangedListener {

    void onMessageBlockChanged(boolean blocked);
}
