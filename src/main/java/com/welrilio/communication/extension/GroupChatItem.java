/*
 * One disco item entry; TitleDiscoverItemsProvider fills the package-private fields after
 * construction.
 */
package com.welrilio.communication.extension;

public class GroupChatItem {

    String name;
    String node;
    String action;
    public String locationBlocked;

    public String jid;

    public GroupChatItem(final String jid) {
        this.jid = jid;
    }
}
