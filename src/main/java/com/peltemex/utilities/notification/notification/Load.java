/*
 * Collects the fields of one notification through chained setters that each return the same Load,
 * and nothing is shown until build(). build() chooses the banner: with an app notification and a
 * URL it loads the image through Glide and posts once the load ends, otherwise it posts at once.
 * post reads every field at the moment it runs, so on the Glide path it sees any field changed
 * after build(). Each post takes a new id from a counter shared by all Load objects, creates the
 * channel on Android O and later, and fills the tap intent.
 */
package com.peltemex.utilities.notification.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltemex.utilities.UtilitiesBaseActivity;

/**
 * The parts of one system notification. simple() posts it with its big text, appNotification()
 * with the banner from background(url), or the placeholder when there is none or it fails to
 * load. Tapping it opens the activity given to open() (UtilitiesBaseActivity otherwise) with the
 * message as the extras NotifUtil.showNotification reads.
 */
public class Load {

    private static final String CHANNEL_ID = "notifications";
    /**
     * Shared by every Load in the process and starting at 0, so the first notification gets id 1
     * and later ones never replace earlier ones while the process lives.
     */
    private static int sNotificationId = 0;

    private Context mContext;
    private String mTitle;
    private String mMessage;
    private String mBigText;
    private String mSummaryText;
    private int mSmallIcon;
    private int mLargeIcon;
    private boolean mAutoCancel;
    private int mFlags;
    private int mColor;
    private Class<?> mActivityClass = UtilitiesBaseActivity.class;
    private String mPackageName;
    private boolean mAppNotification;
    private String mBannerUrl;
    private int mPlaceholder;

    /**
     * Package-private: callers get a Load through NotifCreator.load().
     */
    Load(Context context) {
        mContext = context;
    }

    public Load setContext(Context context) {
        mContext = context;
        return this;
    }

    public Load title(String title) {
        mTitle = title;
        return this;
    }

    public Load message(String message) {
        mMessage = message;
        return this;
    }

    public Load bigTextStyle(String bigText) {
        return bigTextStyle(bigText, null);
    }

    public Load bigTextStyle(String bigText, String summaryText) {
        mBigText = bigText;
        mSummaryText = summaryText;
        return this;
    }

    public Load smallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    public Load largeIcon(int largeIcon) {
        mLargeIcon = largeIcon;
        return this;
    }

    public Load autoCancel(boolean autoCancel) {
        mAutoCancel = autoCancel;
        return this;
    }

    // Notification defaults, e.g. -1 (Notification.DEFAULT_ALL).
    public Load flags(int flags) {
        mFlags = flags;
        return this;
    }

    public Load color(int colorRes) {
        // The color is resolved from the current context at call time, so a setContext call must
        // come before color() to take effect here.
        mColor = mContext.getResources().getColor(colorRes);
        return this;
    }

    /**
     * Sets both the target activity and the package name; setPackageName changes only the name.
     */
    public Load open(Class<?> activityClass, String packageName) {
        mActivityClass = activityClass;
        mPackageName = packageName;
        return this;
    }

    public Load setPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public Load appNotification() {
        // appNotification and simple set the same flag, so whichever is called last wins.
        mAppNotification = true;
        return this;
    }

    public Load simple() {
        mAppNotification = false;
        return this;
    }

    public Load background(String bannerUrl) {
        mBannerUrl = bannerUrl;
        return this;
    }

    public Load setPlaceholder(int placeholder) {
        mPlaceholder = placeholder;
        return this;
    }

    public void build() {
        // TextUtils.isEmpty is true for both null and "", so a missing URL never starts a load.
        if (mAppNotification && !TextUtils.isEmpty(mBannerUrl)) {
            // Glide starts loads into targets from the main thread only.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mContext)
                            .load(mBannerUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The loaded bitmap is passed straight in as the big picture.
                                    post(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // A failed load still posts, using the placeholder resource as
                                    // the banner.
                                    post(BitmapFactory.decodeResource(mContext.getResources(), mPlaceholder));
                                }
                            });
                }
            });
        } else {
            // Without a URL an app notification shows the placeholder; a simple one passes null,
            // so post falls back to big text or no style.
            post(mAppNotification ? BitmapFactory.decodeResource(mContext.getResources(), mPlaceholder) : null);
        }
    }

    private void post(Bitmap banner) {
        // Pre-increment: the counter is advanced before use, so 0 is never an id.
        int notificationId = ++sNotificationId;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every post; creating a channel whose id already exists keeps the existing
            // one rather than adding another.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }

        Intent intent = new Intent(mContext, mActivityClass);
        intent.putExtra("firebasemessage", mMessage);
        intent.putExtra("title", mTitle);
        // Records which path built the notification: "googleplay" for an app notification,
        // "message" for a simple one.
        intent.putExtra("type", mAppNotification ? "googleplay" : "message");
        intent.putExtra("packageName", mPackageName);
        intent.putExtra("bannerUrl", mBannerUrl);
        // One request code a notification, so each keeps its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The large icon is decoded from its resource on each post; setDefaults gets the value
        // from flags(), which stays 0 if flags() was never called.
        builder.setContentTitle(mTitle)
                .setContentText(mMessage)
                .setSmallIcon(mSmallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mLargeIcon))
                .setAutoCancel(mAutoCancel)
                .setDefaults(mFlags)
                .setColor(mColor)
                .setContentIntent(contentIntent);
        // A banner takes priority over big text; with a banner the summary is the message and
        // mSummaryText is not shown.
        if (banner != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(banner).setSummaryText(mMessage));
        } else if (mBigText != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(mBigText).setSummaryText(mSummaryText));
        }
        // The id given to notify is the same one used as the PendingIntent request code.
        notificationManager.notify(notificationId, builder.build());
    }
}
