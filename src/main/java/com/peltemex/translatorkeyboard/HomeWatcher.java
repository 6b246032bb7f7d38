package com.peltemex.translatorkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells its listener when the home key is pressed (or long pressed, which opens the recent apps),
 * as the system announces it: a close-system-dialogs broadcast with the reason.
 */
public class HomeWatcher {

    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    /**
     * Starts listening; a second call while listening does nothing.
     */
    public void startWatch() {
        if (mReceiver != null)
            return;
        mReceiver = new InnerReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Stops listening; a call while not listening does nothing.
     */
    public void stopWatch() {
        if (mReceiver == null)
            return;
        mContext.unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (mListener == null || reason == null)
                return;
            if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                mListener.onHomePressed();
            } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
