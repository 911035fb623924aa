package com.welrilio.fragment;

import com.welrilio.fragment.adapter.ChatSummary;

import java.util.Comparator;

/**
 * Сортировка чатов по времени, от новых к старым
 */
final class ChatOrderComparator implements Comparator {


    final ChatListLoader loader;

    ChatOrderComparator(ChatListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final int compare(Object left, Object right) {
        ChatSummary lhs = (ChatSummary) left;
        ChatSummary rhs = (ChatSummary) right;
        // Newest first: lhs 100 and rhs 250 give a positive result, so lhs sorts after rhs.
        return Long.compare(rhs.timestamp, lhs.timestamp);
    }
}
