package com.peltemex.utilities.pushnotification;

import android.app.Activity;
import android.app.Notification;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peltemex.utilities.R;
import com.peltemex.utilities.UtilitiesBaseActivity;
import com.peltemex.utilities.UtilitiesBaseApp;
import com.peltemex.utilities.notification.NotifUtil;
import com.peltemex.utilities.notification.notification.Load;
import com.peltemex.utilities.notification.notification.NotifCreator;

import java.util.Map;

/**
 * FirebaseMessagingService - A Service to handle notifications data received from fcm server.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Messages whose data has no "firebasemessage" entry are dropped here, even if they carry a
     * notification block.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
        }

        // Only data payloads carrying a "firebasemessage" entry are shown.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey("firebasemessage")) {
            notifyMessage(remoteMessage);
        }
    }

    /**
     * If there is a current activity, the notification is handed to NotifUtil for it;
     * otherwise a notification is built here.
     *
     * @param remoteMessage dict which contain body, title & extra date if set.
     */
    private void notifyMessage(RemoteMessage remoteMessage) {
        final UtilitiesBaseApp utilitiesBaseApp = UtilitiesBaseApp.getInstance();
        Activity activity;
        // A null app instance also takes the else branch, so getIconRes may receive null.
        if (utilitiesBaseApp != null && utilitiesBaseApp.getCurrentActivity() != null) {
            activity = utilitiesBaseApp.getCurrentActivity();
            if (activity != null) {
                NotifUtil.sendNotification(activity, remoteMessage);
            }
        } else {
            // Current Activity is NULL
            int resIcon = NotifUtil.getIconRes(utilitiesBaseApp);
            // This path never uses an activity; the icon comes from the app or, if non-positive,
            // from the default drawable.
            sendNotification(remoteMessage, resIcon);
        }
    }

    /**
     * Builds a notification from the message when there is no current activity.
     * 
     * @param remoteMessage contain the app body content.
     */
    public void sendNotification(RemoteMessage remoteMessage, int resIcon) {
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        // These stay empty when the message has no notification block or it lacks them, so the
        // data fields must supply the title and text or nothing is shown.
        String title = "";
        String message = "";
        if (notification != null) {
            title = notification.getTitle() != null ? notification.getTitle() : "";
            message = notification.getBody() != null ? notification.getBody() : "";
        }

        final Map<String, String> notificationData = remoteMessage.getData();
        // Without a "type" entry no notification is built on this path.
        if (notificationData.containsKey("type")) {
            String notificationType = notificationData.get("type");
            if (notificationType.equalsIgnoreCase("googleplay")) {
                String bannerUrl = notificationData.get("bannerUrl");
                String notifTitle = notificationData.get("title");
                // Data values win over the notification block; TextUtils.isEmpty treats null and
                // "" alike as missing.
                notifTitle = TextUtils.isEmpty(notifTitle) ? title : notifTitle;
                String notifMessage = notificationData.get("firebasemessage");
                String packageName = notificationData.get("packageName");
                notifMessage = TextUtils.isEmpty(notifMessage) ? message : notifMessage;
                showGooglePlayStoreNotification(notifTitle, notifMessage, packageName, bannerUrl,
                        resIcon);
            } else if (notificationType.equalsIgnoreCase("rateapp")) {
                String bannerUrl = notificationData.get("bannerUrl");
                String notifTitle = notificationData.get("title");
                notifTitle = TextUtils.isEmpty(notifTitle) ? title : notifTitle;
                String notifMessage = notificationData.get("firebasemessage");
                notifMessage = TextUtils.isEmpty(notifMessage) ? message : notifMessage;
                String packageName = notificationData.get("packageName");
                showGooglePlayStoreNotification(notifTitle, notifMessage, packageName, bannerUrl,
                        resIcon);
            } else {
                String notifTitle = notificationData.get("title");
                notifTitle = TextUtils.isEmpty(notifTitle) ? title : notifTitle;
                String notifMessage = notificationData.get("firebasemessage");
                notifMessage = TextUtils.isEmpty(notifMessage) ? message : notifMessage;
                // The message is passed as both the short text and the big text.
                showNotification(notifTitle, notifMessage, notifMessage, resIcon);
            }
        }
    }

    private void showGooglePlayStoreNotification(String title, String message, String packageName,
            String url, int resIcon) {
        // Both title and message must be non-empty, otherwise the notification is skipped.
        if ((title.length() > 0) && (message.length() > 0)) {
            // A non-positive value is treated as no icon and replaced by the default drawable.
            if (resIcon <= 0)
                resIcon = R.drawable.ic_notifications_white_24dp;
            NotifCreator.with(this).load().title(title).setContext(this).message(message)
                    .bigTextStyle(message).smallIcon(resIcon).largeIcon(resIcon)
                    .open(UtilitiesBaseActivity.class, packageName)
                    .color(android.R.color.background_dark).setPackageName(packageName)
                    .appNotification().background(url)
                    .setPlaceholder(R.drawable.ic_notif_placeholder).build();
        }
    }

    /**
     * Show new notification message
     * 
     * @param title for big title.
     * @param message for small title.
     * @param bigtext for notification content.
     */
    public void showNotification(String title, String message, String bigtext, int resIcon) {
        if ((title.length() > 0) && (message.length() > 0)) {
            if (resIcon <= 0)
                resIcon = R.drawable.ic_notifications_white_24dp;
            final Load load = NotifCreator.with(this).load().smallIcon(resIcon).autoCancel(true)
                    .largeIcon(resIcon).title(title).message(message).flags(Notification.DEFAULT_ALL);
            // From sendNotification bigtext equals message, so this holds whenever the check above
            // passes.
            if (bigtext.length() > 0) {
                load.bigTextStyle(bigtext, message).simple().build();
            }
        }
    }
}
