/*
 * Shows a see-through prompt that offers more translations in return for sharing a store link to
 * Facebook, and grants that bonus once a share succeeds. onCreate builds the progress dialog,
 * registers the share callbacks, binds the views and wires the two buttons. Tapping share shows
 * the progress dialog and opens the feed share dialog. The result comes back through
 * onActivityResult, which passes it to the callback manager. Its success callback raises the
 * stored limit and rewrites this same layout into a thank-you state, and every callback closes the
 * shared progress dialog.
 */
package com.peltemex.translatorkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;
import com.peltemex.translatorkeyboard.toaster.Toaster;

public class FacebookShareTransparentActivity extends Activity {
    /**
     * Passed to registerCallback with the share callbacks; onActivityResult forwards only results
     * that carry this code.
     */
    private static final int FACEBOOK_SHARE_REQUEST_CODE = 1002;
    private SecurePreferences mPref;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private TextView heading;
    private LinearLayout feature_desc_layout;
    private LinearLayout confirm_dialog;
    private TextView subTitle1;
    private TextView subTitle2;
    private TextView subTitle3;
    private Button noThanks;
    private Button share;
    private MaterialDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves the activity underneath visible around the views
        // of this layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.fb_share_transparent_activity_ui);

        mPref = TranslatorApplication.get().getSharedPreferences();


        // An indeterminate spinner, built once here. The share button shows it and each share
        // callback cancels it.
        progressdialog =new MaterialDialog.Builder(this)
                .title(R.string.fb_share_dialog_heading)
                .content(R.string.please_wait)
                .progress(true, 0)

                .build();



        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // The callbacks below use view fields that are only assigned further down in onCreate.
        // That works because they run only after a share result arrives, which happens after a
        // button tap.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                        //Once user has shared then he should get 10 Additional Translations
                        Log.e("fbShareonSuccess", "" + result.getPostId());
                        // The bonus is the stored limit plus 10, and a missing key reads as 10.
                        // The first share on a fresh install stores 20, and a stored 30 becomes
                        // 40. The limit and the claimed flag are written in two separate commits.
                        int currentLimit = mPref.getInt("trans_limit", 10);
                        currentLimit = currentLimit + 10;
                        mPref.edit().putInt("trans_limit", currentLimit).commit();
                        mPref.edit().putBoolean("has_fb_share_bonus_claimed", true).commit();
                        // Switches the layout to its post-share state: the feature list and the
                        // share button are hidden, and noThanks is relabelled to dismiss the
                        // prompt.
                        confirm_dialog.setVisibility(View.GONE);
                        heading.setText(getResources().getString(R.string.fb_share_dialog_heading_premium));
                        feature_desc_layout.setVisibility(View.GONE);
                        subTitle3.setText(getResources().getString(R.string.fb_share_dialog_subtitle3_premium));
                        noThanks.setText(getResources().getString(R.string.fb_share_dialog_button1_premium));
                        share.setVisibility(View.GONE);
                        confirm_dialog.setVisibility(View.VISIBLE);

                        // Cancels the spinner 500 ms after the new content has been set, not
                        // straight away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressdialog.isShowing())
                                    progressdialog.cancel();
                            }
                        }, 500);


                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only close the spinner and leave the limit untouched;
                        // error also shows a toast.
                        if (progressdialog.isShowing())
                            progressdialog.cancel();

                        Log.e("fbShareonCancel", "Oops");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (progressdialog.isShowing())
                            progressdialog.cancel();

                        Log.e("fbShareonError", "" + error.getMessage());

                        Toaster.toast(FacebookShareTransparentActivity.this, getResources().getString(R.string.facebook_share_error_text));
                    }
                }
                , FACEBOOK_SHARE_REQUEST_CODE);


        heading = (TextView) findViewById(R.id.fb_share_dialog_heading);
        feature_desc_layout = (LinearLayout) findViewById(R.id.feature_desc_layout);
        confirm_dialog = (LinearLayout) findViewById(R.id.confirm_dialog);

        subTitle1 = (TextView) findViewById(R.id.fb_share_dialog_subtitle1);
        subTitle2 = (TextView) findViewById(R.id.fb_share_dialog_subtitle2);
        subTitle3 = (TextView) findViewById(R.id.fb_share_dialog_subtitle3);

        noThanks = (Button) findViewById(R.id.fb_share_dialog_button1);
        share = (Button) findViewById(R.id.fb_share_dialog_button2);


        // If the font asset fails to load, the exception is swallowed and every view keeps its
        // default typeface.
        try {
            Typeface fontFile = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
            heading.setTypeface(fontFile);
            subTitle1.setTypeface(fontFile);
            subTitle2.setTypeface(fontFile);
            subTitle3.setTypeface(fontFile);
            noThanks.setTypeface(fontFile);
            share.setTypeface(fontFile);
        } catch (Exception e) {
        }


        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing goes through back handling, which finishes the activity.
                onBackPressed();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When link content cannot be shown in a share dialog, the tap does nothing and no
                // spinner appears.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    progressdialog.show();
                    showFacebookShareDialog();
                }
            }
        });


    }

    /**
     * Builds link content with the quote string and opens it in feed mode. The outcome reaches the
     * registered callbacks through onActivityResult.
     */
    public void showFacebookShareDialog() {

        ShareLinkContent content;
        // One particular app_id resource value selects the alternate store link; any other value
        // gets the default link.
        if (getResources().getString(R.string.app_id).equals("amazon_version"))
            content = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://amazon-store.example/apps/keyboard-app")).setQuote(getResources().getString(R.string.fb_share_quote)).build();
        else
            content = new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play-store.example/apps/keyboard-app")).setQuote(getResources().getString(R.string.fb_share_quote)).build();


        shareDialog.show(content, ShareDialog.Mode.FEED);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("onResume MainActivity");

    }

    @Override
    protected void onPause() {

        super.onPause();

        System.out.println("onPause MainActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // Results with the share request code go to callbackManager, which dispatches them to the
        // callbacks registered in onCreate. Other results are ignored.
        if (requestCode == FACEBOOK_SHARE_REQUEST_CODE) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding items, so the options menu holds no entries.
        return true;


    }


}
