package com.pelverio.quickactionview;

/**
 * One choice of a QuickActionView, made from a menu item: its id and its title.
 */
public class Action {
    private final int mId;
    private final CharSequence mTitle;

    public Action(int id, CharSequence title) {
        mId = id;
        mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
