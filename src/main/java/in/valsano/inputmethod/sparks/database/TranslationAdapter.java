/*
 * Binds translation-history rows from a cursor into chat-style list items, each showing both texts
 * in bubbles, circle-cropped flags for the two language codes and a formatted time. One
 * QuickActionView serves every row: each bound text container is registered with it and tagged
 * with its cursor position. onActionSelected reads that tag back, rebuilds the row through
 * getItemAt and routes copy, delete or share to the CallBack.
 */
package in.valsano.inputmethod.sparks.database;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelverio.quickactionview.Action;
import com.pelverio.quickactionview.QuickActionView;
import com.peltemex.translatorkeyboard.FlagIdentifier;
import com.peltemex.translatorkeyboard.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TranslationAdapter extends CursorRecyclerViewAdapter<TranslationAdapter.ViewHolder> implements QuickActionView.OnActionSelectedListener {

    /**
     * Single instance shared by all rows and built once in the constructor.
     */
    private QuickActionView mQuickActionView;
    Context mContext;
    private CallBack callBack;

    /**
     * Which text is copied or shared depends on which container was long-pressed; for these two
     * actions, a press on any other view does nothing.
     */
    @Override
    public void onActionSelected(Action action, QuickActionView quickActionView) {
        View view = quickActionView.getLongPressedView();
        if(view!=null){
            // Position stored by onBindViewHolder when the row was bound.
            int listPosition = (int) view.getTag(R.id.list_position);
            TranslationItem item = getItemAt(listPosition);
            if(item!=null){
                if (action.getId()==R.id.history_action_copy){
                    if(view.getId() == R.id.orginalTextContainer){
                        if(callBack!=null) callBack.onCopy(item.orginalText);
                    }else if(view.getId() == R.id.translatedTextContainer){
                        if(callBack!=null) callBack.onCopy(item.translatedText);
                    }

                }else if (action.getId()==R.id.history_action_delete){
                    // Unlike copy and share, this branch calls the callback without a null check,
                    // so setCallBack must have run first.
                    callBack.onDelete(item);
                }else if (action.getId()==R.id.history_action_share){
                    if(view.getId() == R.id.orginalTextContainer){
                        if(callBack!=null) callBack.onShare(item.orginalText);
                    }else if(view.getId() == R.id.translatedTextContainer){
                        if(callBack!=null) callBack.onShare(item.translatedText);
                    }
                }
            }
        }
    }

    /**
     * Moves the adapter's cursor to the given position and reads that row. Returns null when the
     * data is invalid or the position is out of range. The cursor is left at that position
     * afterwards.
     */
    public TranslationItem getItemAt(int position) {
        boolean valid =isDataValid();
        Cursor cursor = getCursor();
        if (valid&& cursor != null && cursor.moveToPosition(position)) {
            return DbHelper.getTranslationFromCursor(cursor);
        }
        return null;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void onCopy(String text);
        void onDelete(TranslationItem translationItem);
        void onShare(String text);
    }

    /**
     * Action items come from the history menu resource, and this adapter receives the selections.
     */
    public TranslationAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        mQuickActionView = QuickActionView.make(context)
                .addActions(R.menu.menu_history_actions)
                .setOnActionSelectedListener(this);
        mContext = context;
    }
    /**
     * Caches the item layout's views so binding does not look them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mTransOrginalFlag;
        TextView mTransOrginalText;
        TextView mTranslatedTime;
        ImageView mTranslatedFlag;
        TextView mTranslatedText;
        TextView mTranslatedName;
        RelativeLayout orginalTextContainer;
        RelativeLayout translatedTextContainer;
        public ViewHolder(View v) {
            super(v);
            orginalTextContainer = v.findViewById(R.id.orginalTextContainer);
            translatedTextContainer = v.findViewById(R.id.translatedTextContainer);
            mTransOrginalFlag = v.findViewById(R.id.transOrginalFlag);
            mTransOrginalText = v.findViewById(R.id.transOrginalText);
            mTranslatedName = v.findViewById(R.id.translatedName);
            mTranslatedTime = v.findViewById(R.id.translatedTime);
            mTranslatedFlag = v.findViewById(R.id.translatedFlag);
            mTranslatedText = v.findViewById(R.id.translatedText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        // Reads the row at the cursor's current position.
        TranslationItem item = TranslationItem.fromCursor(cursor);
        int orginalFlag = FlagIdentifier.getDrawable(mContext,item.fromLanguageCode);
        int translatedFlag = FlagIdentifier.getDrawable(mContext,item.toLanguageCode);
        // A new transformation per load is harmless for caching, since every instance reports the
        // same Glide id.
        Glide.with(mContext).load(orginalFlag).transform(new CircleCropImageTransformation(mContext)).into(viewHolder.mTransOrginalFlag);
        Glide.with(mContext).load(translatedFlag).transform(new CircleCropImageTransformation(mContext)).into(viewHolder.mTranslatedFlag);
        viewHolder.mTransOrginalText.setText(item.orginalText);
        viewHolder.mTranslatedText.setText(item.translatedText);
        // The original text gets a grey START bubble and the translation a primary-light END
        // bubble; new drawables are made per bind, so rows don't share one.
        MessageBubbleDrawable me = new MessageBubbleDrawable(mContext, R.color.colorPrimaryLight, MessageBubbleDrawable.Gravity.END);
        MessageBubbleDrawable you = new MessageBubbleDrawable(mContext, R.color.bubble_grey, MessageBubbleDrawable.Gravity.START);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.mTransOrginalText.setBackground(you);
            viewHolder.mTranslatedText.setBackground(me);
        } else {
            viewHolder.mTransOrginalText.setBackgroundDrawable(you);
            viewHolder.mTranslatedText.setBackgroundDrawable(me);
        }
        viewHolder.mTranslatedTime.setText(formattedTimeFrom(item.timeStamp));

        //QuickActionView
        int pos = cursor.getPosition();
        viewHolder.translatedTextContainer.setTag(R.id.list_position, pos);
        viewHolder.orginalTextContainer.setTag(R.id.list_position, pos);
        mQuickActionView.register(viewHolder.translatedTextContainer);
        mQuickActionView.register(viewHolder.orginalTextContainer);

    }



    /**
     * Formats as abbreviated month, two-digit day, a comma with no space, year, then 12-hour time
     * with an AM/PM marker, in the default locale.
     */
    private String formattedTimeFrom(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
        return formatter.format(new Date(timeStamp));
    }

}
