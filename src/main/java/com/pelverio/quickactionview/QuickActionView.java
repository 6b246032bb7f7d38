/*
 * Builds its list of Action objects from menu resources, and any view passed to register opens the
 * list when it is long pressed. show removes any open scrim, then builds a new full-screen scrim
 * on the pressed view's root with an ActionView row placed at the pressed view's window position.
 * Only one scrim is open at a time through mScrim, while mLongPressedView keeps the last pressed
 * view even after it closes.
 */
package com.pelverio.quickactionview;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * Long-press menu: a long press on a registered view lays a scrim over the screen with one
 * ActionView per action next to the pressed view. Choosing an action, or touching the scrim,
 * closes it; an action also reaches the listener.
 */
public class QuickActionView {

    private final Context mContext;
    private final ArrayList<Action> mActions = new ArrayList<>();
    private OnActionSelectedListener mOnActionSelectedListener;
    private View mLongPressedView;
    private FrameLayout mScrim;

    private QuickActionView(Context context) {
        mContext = context;
    }

    public static QuickActionView make(Context context) {
        return new QuickActionView(context);
    }

    /**
     * Each item of the menu resource becomes an Action with the item's id and title.
     */
    public QuickActionView addActions(int menuRes) {
        // The PopupMenu is never shown: it only inflates the menu XML, anchored to a detached
        // View.
        PopupMenu popupMenu = new PopupMenu(mContext, new View(mContext));
        popupMenu.inflate(menuRes);
        Menu menu = popupMenu.getMenu();
        // Each call appends, so adding the same menu twice gives duplicate actions.
        for (int i = 0; i < menu.size(); i++) {
            mActions.add(new Action(menu.getItem(i).getItemId(), menu.getItem(i).getTitle()));
        }
        return this;
    }

    public QuickActionView setOnActionSelectedListener(OnActionSelectedListener onActionSelectedListener) {
        mOnActionSelectedListener = onActionSelectedListener;
        return this;
    }

    public void register(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v);
                // Returning true consumes the long press, so releasing the finger does not also
                // fire a normal click.
                return true;
            }
        });
    }

    public View getLongPressedView() {
        return mLongPressedView;
    }

    private void show(View view) {
        // Removes any scrim still open before mScrim is replaced by the new one.
        dismiss();
        // Stays set after dismiss, so a listener can ask getLongPressedView which view the chosen
        // action applies to.
        mLongPressedView = view;
        // The root view must be a ViewGroup, or this cast throws.
        ViewGroup root = (ViewGroup) view.getRootView();
        mScrim = new FrameLayout(mContext);
        mScrim.setBackgroundColor(0x99000000);
        mScrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout actions = new LinearLayout(mContext);
        for (final Action action : mActions) {
            ActionView actionView = new ActionView(mContext, action);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scrim is removed before the listener runs, so the listener sees the menu
                    // already closed.
                    dismiss();
                    if (mOnActionSelectedListener != null) {
                        mOnActionSelectedListener.onActionSelected(action, QuickActionView.this);
                    }
                }
            });
            actions.addView(actionView);
        }
        // The actions sit over the pressed view, at its top left corner.
        int[] location = new int[2];
        // Window coordinates are used as margins inside a scrim that fills the root; for example,
        // a view at (40, 300) puts the row's top left corner at 40 px and 300 px.
        view.getLocationInWindow(location);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = location[0];
        params.topMargin = location[1];
        mScrim.addView(actions, params);
        // Added last with MATCH_PARENT, the scrim sits above all other content and takes every
        // touch until it is dismissed.
        root.addView(mScrim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        // The parent check makes dismiss do nothing when no scrim is shown or it is already
        // detached.
        if (mScrim != null && mScrim.getParent() != null) {
            ((ViewGroup) mScrim.getParent()).removeView(mScrim);
        }
        mScrim = null;
    }

    public interface OnActionSelectedListener {
        void onActionSelected(Action action, QuickActionView quickActionView);
    }
}
