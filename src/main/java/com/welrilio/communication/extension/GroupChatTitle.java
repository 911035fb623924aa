/*
 * Group chat item whose room title is set through the public field after construction.
 */
package com.welrilio.communication.extension;

public final class GroupChatTitle extends GroupChatItem {
    public String title;
    
    public GroupChatTitle() {
        // GroupChatItem receives an empty string, and title starts out null.
        super("");
    }
}
