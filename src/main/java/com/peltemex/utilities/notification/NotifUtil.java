/*
 * Turns push-notification data into an in-app dialog, taking it either from a Bundle of intent
 * extras (showNotification) or from a Firebase RemoteMessage (sendNotification). Both entry points
 * collect the same fields and pass them to loadImageIfNecessory. That method fetches the banner
 * bitmap with Glide when a banner URL is given, then calls buildNotificationDialog.
 * buildNotificationDialog picks a dialog variant by the type string, fills the shared custom
 * layout on the UI thread, and hands the dialog to showNotificationDialog. The host activity's
 * intent extras are the only shared state: the "firebasemessage" key decides whether some paths
 * show a dialog at all, and it is removed just before a dialog appears, so one intent yields at
 * most one dialog through those paths.
 */
package com.peltemex.utilities.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.messaging.RemoteMessage;
import com.peltemex.utilities.R;
import com.peltemex.utilities.UtilitiesBaseActivity;
import com.peltemex.utilities.customviews.CustomAspectRatioView;

import java.util.Map;

/**
 * Has only static methods and no fields, so all state lives in the Activity passed in and in its
 * intent.
 */
public class NotifUtil {

    /*
    * Show in app notification dialog from the notification extras
    * */
    public static void showNotification(Activity mActivity, Bundle mNotificationData) {
        // A null bundle does nothing, and a bundle without "firebasemessage" is treated as not
        // being a notification payload, so no dialog is built.
        if(mNotificationData != null) {
            if (mNotificationData.containsKey("firebasemessage")) {
                // Each field starts as the empty string, so a missing key reaches the later
                // TextUtils checks and equalsIgnoreCase calls as "" rather than null.
                String bannerUrl = "";
                String title = "";
                String description = "";
                String packageName = "";
                String weblinkurl = "";
                String buttonText = "";
                // If "type" is absent, this stays empty, none of the four types in
                // buildNotificationDialog match, and nothing is shown.
                String notificationType = "";

                if(mNotificationData.containsKey("type")) {
                    notificationType = mNotificationData.getString("type");
                }

                if(mNotificationData.containsKey("bannerUrl")) {
                    bannerUrl = mNotificationData.getString("bannerUrl");
                }

                if(mNotificationData.containsKey("title")) {
                    title = mNotificationData.getString("title");
                }

                if(mNotificationData.containsKey("firebasemessage")) {
                    // The payload's message text becomes the dialog's description.
                    description = mNotificationData.getString("firebasemessage");
                }

                if(mNotificationData.containsKey("packageName")) {
                    packageName = mNotificationData.getString("packageName");
                }

                if(mNotificationData.containsKey("link")) {
                    weblinkurl = mNotificationData.getString("link");
                }

                if(mNotificationData.containsKey("button")) {
                    buttonText = mNotificationData.getString("button");
                }

                // Load image and build dialog.
                loadImageIfNecessory(mActivity, bannerUrl, title, description, packageName, weblinkurl, buttonText, notificationType);
            }
        }
    }

    /*
    * Show customized in app notification banner.
    * */
    public static void sendNotification(Activity mActivity, RemoteMessage remoteMessage) {
        // This path never reads a "button" key, so buttonText stays empty and every dialog type
        // falls back to its default button label.
        String bannerUrl = "";
        String packageName = "";
        String weblinkurl = "";
        String buttonText = "";
        String notificationType = "";
        String notifTitle = "";
        String notifMessage = "";

        // The visible notification part supplies fallback title and body text; matching keys in
        // the data map replace them below.
        RemoteMessage.Notification mRemoteMessageNotif = remoteMessage.getNotification();
        if(mRemoteMessageNotif != null) {
            notifTitle = mRemoteMessageNotif.getTitle();
            notifMessage = mRemoteMessageNotif.getBody();
        }

        Map<String, String> notificationData = remoteMessage.getData();
        if(notificationData.containsKey("type")) {
            notificationType = notificationData.get("type");
        }

        if(notificationData.containsKey("bannerUrl")) {
            bannerUrl = notificationData.get("bannerUrl");
        }

        // Example: a notification title "Sale" with a data "title" of "Offer" shows "Offer"; with
        // no data "title" the dialog shows "Sale".
        String title = notifTitle;
        if(notificationData.containsKey("title")) {
            title = notificationData.get("title");
        }

        String description = notifMessage;
        if(notificationData.containsKey("firebasemessage")) {
            description = notificationData.get("firebasemessage");
        }

        if(notificationData.containsKey("packageName")) {
            packageName = notificationData.get("packageName");
        }

        if(notificationData.containsKey("link")) {
            weblinkurl = notificationData.get("link");
        }

        // Load image and build dialog.
        loadImageIfNecessory(mActivity, bannerUrl, title, description, packageName, weblinkurl, buttonText, notificationType);
    }

    // Load banner image if specified.
    public static void loadImageIfNecessory(final Activity mActivity, final String bannerUrl, final String title, final String description, final String packageName, final String weblinkurl, final String buttonText, final String notificationType) {
        // TextUtils.isEmpty rejects null and "", and the trim check also rejects a whitespace-only
        // URL such as "  ", which then takes the no-banner branch.
        if(!TextUtils.isEmpty(bannerUrl) && bannerUrl.trim().length()>0) {
            // Posting to the main looper runs the Glide request on the main thread, whatever
            // thread called this method.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mActivity)
                            .load(bannerUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The loaded bitmap becomes the dialog header;
                                    // buildNotificationDialog moves the dialog work onto the UI
                                    // thread itself.
                                    buildNotificationDialog(mActivity, resource, title, description, packageName, weblinkurl, buttonText, notificationType);
                                }
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // After a failed load, a dialog without a banner is built only
                                    // if the activity's intent still carries "firebasemessage".
                                    // For a RemoteMessage whose activity intent lacks that key, a
                                    // failed banner load shows no dialog.
                                    Intent baseIntent = mActivity.getIntent();
                                    Bundle mData = baseIntent.getExtras();
                                    if (mData != null && mData.containsKey("firebasemessage")) {
                                        buildNotificationDialog(mActivity, null, title, description, packageName, weblinkurl, buttonText, notificationType);
                                    }
                                }
                            });
                }
            });
        }  else {
            // With no usable banner URL the dialog is built right away with a null bitmap, which
            // hides the header area.
            buildNotificationDialog(mActivity, null, title, description, packageName, weblinkurl, buttonText, notificationType);
        }
    }

    public static void buildNotificationDialog(final Activity mActivity, final Bitmap mBannerBitmap, final String title, final String description, final String packageName, final String weblinkurl, final String buttonText, final String notificationType) {
        // Dialogs and views have to be created and changed on the UI thread; runOnUiThread runs
        // the block directly when already on it and posts it otherwise.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaterialDialog mNotificationDialog = null;
                String buttonLabel;
                // The type is matched ignoring case, so "GooglePlay" selects this branch. Any
                // other value leaves mNotificationDialog null and nothing is shown. A null type
                // would throw here.
                if(notificationType.equalsIgnoreCase("googleplay")) {
                    // Build and show app notification dialog.
                    if (TextUtils.isEmpty(buttonText)) {
                        // An empty or null buttonText falls back to the default label of this
                        // type.
                        buttonLabel = "GET NOW";
                    } else {
                        buttonLabel = buttonText;
                    }

                    // True wraps the custom layout in a scroll view, so a long description scrolls
                    // instead of stretching the dialog.
                    final boolean wrapInScrollView = true;

                    MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(mActivity)
                            .customView(R.layout.app_custom_message, wrapInScrollView)
                            .backgroundColor(Color.WHITE)
                            .positiveColor(mActivity.getResources().getColor(R.color.md_material_blue_800))
                            .positiveText(buttonLabel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The dialog is dismissed first, the click is logged only when
                                    // the host is a UtilitiesBaseActivity, and then the store
                                    // listing for packageName opens.
                                    dialog.dismiss();
                                    if (mActivity instanceof UtilitiesBaseActivity) {
                                        UtilitiesBaseActivity mUtilitiesBaseActivity = (UtilitiesBaseActivity) mActivity;
                                        mUtilitiesBaseActivity.track().LogEventClick("NotificationPlaystoreOpened");
                                    }
                                    openPlaystore(mActivity, packageName);
                                }
                            });
                    if(mBannerBitmap == null) {
                    }
                    mNotificationDialog = mDialogBuilder.build();
                } else if(notificationType.equalsIgnoreCase("weblink")) {
                    // Build and show weblink notification.
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonLabel = "VISIT NOW";
                    } else {
                        buttonLabel = buttonText;
                    }

                    final boolean wrapInScrollView = true;

                    MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(mActivity)
                            .customView(R.layout.app_custom_message, wrapInScrollView)
                            .backgroundColor(Color.WHITE)
                            .positiveColor(mActivity.getResources().getColor(R.color.md_material_blue_800))
                            .positiveText(buttonLabel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    if (mActivity instanceof UtilitiesBaseActivity) {
                                        UtilitiesBaseActivity mUtilitiesBaseActivity = (UtilitiesBaseActivity) mActivity;
                                        mUtilitiesBaseActivity.track().LogEventClick("NotificationUrlOpened");
                                    }
                                    // The link is opened through openUrl, which catches and prints
                                    // any exception, so a bad link leaves the user on the current
                                    // screen.
                                    openUrl(mActivity, weblinkurl);
                                }
                            });
                    if(mBannerBitmap == null) {

                    }
                    mNotificationDialog = mDialogBuilder.build();
                } else if(notificationType.equalsIgnoreCase("message")) {
                    // Build and show message notification.
                    if (TextUtils.isEmpty(buttonText)) {
                        buttonLabel = "DISMISS";
                    } else {
                        buttonLabel = buttonText;
                    }

                    final boolean wrapInScrollView = true;

                    MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(mActivity)
                            .customView(R.layout.app_custom_message, wrapInScrollView)
                            .backgroundColor(Color.WHITE)
                            .positiveColor(mActivity.getResources().getColor(R.color.md_material_blue_800))
                            .positiveText(buttonLabel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The message type's button works the same way as the weblink
                                    // button: it logs the same event name and opens weblinkurl.
                                    dialog.dismiss();
                                    if (mActivity instanceof UtilitiesBaseActivity) {
                                        UtilitiesBaseActivity mUtilitiesBaseActivity = (UtilitiesBaseActivity) mActivity;
                                        mUtilitiesBaseActivity.track().LogEventClick("NotificationUrlOpened");
                                    }
                                    openUrl(mActivity, weblinkurl);
                                }
                            });
                    if(mBannerBitmap == null) {

                    }
                    mNotificationDialog = mDialogBuilder.build();
                } else if(notificationType.equalsIgnoreCase("rateapp")) {
                    // Build and show rate us dialog.
                    if (TextUtils.isEmpty(buttonText)) {
                        // Rate-app uses the same Play Store flow as "googleplay", so packageName
                        // should name the app to be rated.
                        buttonLabel = "RATE NOW";
                    } else {
                        buttonLabel = buttonText;
                    }

                    final boolean wrapInScrollView = true;

                    MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(mActivity)
                            .backgroundColor(Color.WHITE)
                            .positiveColor(mActivity.getResources().getColor(R.color.md_material_blue_800))
                            .customView(R.layout.app_custom_message, wrapInScrollView)
                            .positiveText(buttonLabel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    if (mActivity instanceof UtilitiesBaseActivity) {
                                        UtilitiesBaseActivity mUtilitiesBaseActivity = (UtilitiesBaseActivity) mActivity;
                                        mUtilitiesBaseActivity.track().LogEventClick("NotificationPlaystoreOpened");
                                    }
                                    openPlaystore(mActivity, packageName);
                                }
                            });
                    if(mBannerBitmap == null) {
                    }
                    mNotificationDialog = mDialogBuilder.build();
                }

                // Only one of the four recognised types reaches this block.
                if(mNotificationDialog != null) {
                    // Remove padding around the custom view.
                    View customView = mNotificationDialog.getCustomView();
                    if(customView != null) {
                        // Padding is cleared on the custom view and on its parent so the banner
                        // image and text reach the edges of the dialog.
                        customView.setPadding(0, 0, 0, 0);
                        ViewParent mViewParent = customView.getParent();
                        if(mViewParent instanceof ViewGroup) {
                            ((ViewGroup) mViewParent).setPadding(0, 0, 0, 0);
                        }
                    }

                    // These ids come from app_custom_message; if one is missing from that layout,
                    // findViewById returns null and the calls below throw.
                    CustomAspectRatioView mdHeaderContainer = (CustomAspectRatioView)mNotificationDialog.findViewById(R.id.md_styled_header_color);
                    ImageView mdStyledHeader = (ImageView)mNotificationDialog.findViewById(R.id.md_styled_header);
                    // With a bitmap the header container is shown; without one it is set to GONE,
                    // so it takes no space, not just hidden.
                    if(mBannerBitmap != null) {
                        mdHeaderContainer.setVisibility(View.VISIBLE);
                        mdStyledHeader.setImageBitmap(mBannerBitmap);
                    } else {
                        mdHeaderContainer.setVisibility(View.GONE);
                    }

                    TextView mdStyledDialogTitle = (TextView)mNotificationDialog.findViewById(R.id.md_styled_dialog_title);
                    TextView mdStyledDialogDescription = (TextView)mNotificationDialog.findViewById(R.id.md_styled_dialog_description);
                    // The title and the description use the same colour resource.
                    int black85 = mActivity.getResources().getColor(R.color.black_85);
                    mdStyledDialogTitle.setText(title);
                    mdStyledDialogDescription.setText(description);
                    mdStyledDialogTitle.setTextColor(black85);
                    mdStyledDialogDescription.setTextColor(black85);

                    // Display notification dialog now.
                    showNotificationDialog(mActivity, mNotificationDialog);
                }
            }
        });
    }


    /**
     * Works on a dialog that is already built. It loads the banner into the given header view and
     * then shows the dialog only if the intent still holds "firebasemessage". Without a banner URL
     * it hides the header and shows the dialog at once.
     */
    private static void displayNotificationDialog(final Activity mActivity, final MaterialDialog mNotificationDialog, final String bannerUrl, final ImageView headerImageView) {
        // If banner url is available.
        if(!TextUtils.isEmpty(bannerUrl)) {
            // Load Image.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(mActivity)
                            .load(bannerUrl)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // put the bitmap on the image view
                                    headerImageView.setVisibility(View.VISIBLE);
                                    headerImageView.setImageBitmap(resource);

                                    // The extras are read after the load finishes, so if another
                                    // path has already shown a dialog and removed the key, this
                                    // one is not shown.
                                    Intent baseIntent = mActivity.getIntent();
                                    Bundle mData = baseIntent.getExtras();

                                    // Display app notification dialog.
                                    if (mData != null && mData.containsKey("firebasemessage")) {
                                        showNotificationDialog(mActivity, mNotificationDialog);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    // On load failure the header is hidden but the dialog can
                                    // still appear, under the same "firebasemessage" check as on
                                    // success.
                                    headerImageView.setVisibility(View.GONE);

                                    Intent baseIntent = mActivity.getIntent();
                                    Bundle mData = baseIntent.getExtras();

                                    // Display app notification dialog.
                                    if (mData != null && mData.containsKey("firebasemessage")) {
                                        showNotificationDialog(mActivity, mNotificationDialog);
                                    }
                                }
                            });
                }
            });
        } else {
            // With no banner URL the dialog is shown without checking the "firebasemessage" key.
            headerImageView.setVisibility(View.GONE);

            // Display app notification dialog.
            showNotificationDialog(mActivity, mNotificationDialog);
        }
    }

    /**
     * A null dialog is ignored. Otherwise the open is logged for UtilitiesBaseActivity, and
     * "firebasemessage" is removed from the activity's intent before the dialog is shown.
     */
    private static void showNotificationDialog(Activity mActivity, MaterialDialog mNotificationDialog) {
        if(mNotificationDialog != null) {
            Intent baseIntent = mActivity.getIntent();
            if (mActivity instanceof UtilitiesBaseActivity) {
                UtilitiesBaseActivity mUtilitiesBaseActivity = (UtilitiesBaseActivity) mActivity;
                mUtilitiesBaseActivity.track().LogEventClick("NotificationOpened");
            }
            // Empty data from bundle.
            Bundle mData = baseIntent.getExtras();
            if (mData != null && mData.containsKey("firebasemessage")) {
                // Removing the key means a later showNotification call with the same intent, or a
                // failed banner load that checks the key, finds no payload and shows nothing more.
                baseIntent.removeExtra("firebasemessage");
            }
            mNotificationDialog.show();
        }
    }

	
	/*
	 * Launch the playstore page for specified package
	 * */
    private static void openPlaystore(Activity mActivity, String packageName) {
        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            // If no app handles the market URI, the web listing is opened instead; that second
            // startActivity call is not inside a try, so its failure propagates to the caller.
            mActivity.startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e) {
            // Open in browser
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static void openUrl(Activity mActivity, String url) {
        try {
            // Any exception from parsing or launching the URL, including an empty or null URL, is
            // caught and printed, and the user sees no error.
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            mActivity.startActivity(launchBrowser);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	/* General methods */
	
	/*
	 * Get application icon resource
	 * */
    public static int getIconRes(Context context) {
        // getIdentifier returns 0 when no resource has that name and type, which the checks below
        // use as the "not found" signal.
        Resources resources = context.getResources();
        int icon = resources.getIdentifier(
                "ic_launcher", "mipmap", context.getPackageName());
        int iconDrawableR = resources.getIdentifier(
                "ic_launcher", "drawable", context.getPackageName());
        // Lookup order is mipmap, then drawable, then the platform default icon. For example, an
        // app with only drawable/ic_launcher gets 0 from the mipmap lookup and returns the
        // drawable id.
        if (icon <= 0) {
            if (iconDrawableR > 0) {
                icon = iconDrawableR;
            } else {
                icon = android.R.drawable.sym_def_app_icon;
            }
        }
        return icon;
    }

}
