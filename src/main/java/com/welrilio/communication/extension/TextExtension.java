package com.welrilio.communication.extension;

public final class TextExtension extends GroupChatItem {
    public String text;
    
    public TextExtension() {
        // GroupChatItem receives an empty string, and text starts out null.
        super("");
    }
}
