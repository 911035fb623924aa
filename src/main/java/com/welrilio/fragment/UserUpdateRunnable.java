package com.welrilio.fragment;

import com.welrilio.model.User;

final class UserUpdateRunnable implements Runnable {

    /** Parent fragment instance. */
    final CreateGroupFragment fragment;

    /** User to update the UI info. */
    final User user;

    /** Distance from the current user to the given user. */
    final String distance;

    /** Address of the given user. */
    final String address;

    /**
     * Constructor.
     *
     * @param fragment parent fragment.
     * @param user user to update the UI info.
     * @param distance distance from {@code user} to the current user.
     * @param address address of {@code user}.
     */
    UserUpdateRunnable(
            final CreateGroupFragment fragment,
            final User user,
            final String distance,
            final String address) {

        this.fragment = fragment;
        this.user = user;
        this.distance = distance;
        this.address = address;
    }

    @Override
    public void run() {

        // Both setters run together on the UI thread right before the notify, so no row is drawn
        // with a new distance and an old address.
        user.setDistance(distance);
        user.setAddress(address);

        fragment.userAdapter.notifyDataSetChanged();
    }
}
