/*
 * Response model that adds one count, unread_num, to what BaseData carries; it reads 0 when the
 * key is absent.
 */
package com.valratec.mobile.net.model;

/**
 * help.php: how many of the player's tickets have replies not yet read.
 */
public class UnreadNumBean extends BaseData {

    private int unread_num;

    public int getUnread_num() {
        return unread_num;
    }
}
