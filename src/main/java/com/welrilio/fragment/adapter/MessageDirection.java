package com.welrilio.fragment.adapter;

/**
 * Only SENT_MESSAGE draws image bubbles on the right; all other values draw left.
 */
public enum MessageDirection {
    /** sent message */
    SENT_MESSAGE, 
    /** received message */
    RECEIVED_MESSAGE, 
    /** currently writing */
    WRITING, 
    /** not writing */
    NOT_WRITING;
}
