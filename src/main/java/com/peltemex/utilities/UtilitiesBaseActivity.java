package com.peltemex.utilities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.peltemex.utilities.notification.NotifUtil;

/**
 * Base activity of the utilities library. A system notification opens it with the message as
 * extras, which it shows as the in-app notification dialog.
 */
public class UtilitiesBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifUtil.showNotification(this, getIntent().getExtras());
    }

    public EventTracker track() {
        return UtilitiesBaseApp.getInstance().track();
    }
}
