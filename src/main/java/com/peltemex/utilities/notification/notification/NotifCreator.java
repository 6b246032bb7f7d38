/*
 * Wraps a Context and gives each load() call a fresh Load bound to that context, so separate
 * notifications never share builder fields.
 */
package com.peltemex.utilities.notification.notification;

import android.content.Context;

/**
 * Entry to building a system notification: NotifCreator.with(context).load()...build().
 */
public class NotifCreator {

    private final Context mContext;

    private NotifCreator(Context context) {
        mContext = context;
    }

    public static NotifCreator with(Context context) {
        return new NotifCreator(context);
    }

    public Load load() {
        return new Load(mContext);
    }
}
