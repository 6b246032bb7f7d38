/*
 * Renders a single-choice list of strings as radio-button rows, taking the items from a
 * string-array resource or from a given array. selectedIndex decides which row is checked and
 * accent-coloured when rows are bound. A click only reports the position to the CallBack, so the
 * checked row moves only after a caller uses setSelectedIndex and the rows are rebound. Binding
 * also sets each row's gravity and, in right-to-left layouts, may reorder the row's two children.
 */
package com.peltemex.translatorkeyboard.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.peltemex.translatorkeyboard.R;

public class SingleChoiceAdapter
        extends RecyclerView.Adapter<SingleChoiceAdapter.DefaultVH> {

    private final Context mContext;
    private CallBack callback;
    /**
     * Starts at 0, so the first row shows as checked until setSelectedIndex is called. An index
     * outside 0 to items.length - 1 leaves every row unchecked.
     */
    private int selectedIndex;
    String[] items;
    public SingleChoiceAdapter(Context context,  int itemsId) {
        super();
        mContext = context;
    items = context.getResources().getStringArray(itemsId);
    }
    public SingleChoiceAdapter(Context context,  String[] items) {
        super();
        mContext = context;
        this.items = items;

    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public DefaultVH onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view =  LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_choice_dialog_item, parent, false);

        return new DefaultVH(view, this);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }



    @Override
    public void onBindViewHolder(DefaultVH holder, int index) {

        final View itemView = holder.itemView;
            boolean currentItem = getSelectedIndex() == index;


            final RadioButton control = (RadioButton) holder.control;
            control.setChecked(currentItem);
            // Rows are recycled, so checked state, enabled state and colour are all reset on every
            // bind rather than only for the selected row.
            control.setEnabled(true);


            holder.title.setText(items[index]);


        if(currentItem){
            holder.title.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
        else{
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_grey));
        }

            // The item layout's root must be a ViewGroup; setupGravity goes further and casts it
            // to LinearLayout.
            final ViewGroup group = (ViewGroup) itemView;
            setupGravity(group);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the background of whichever child is the CompoundButton is
                // cleared, checking child 0 before child 1.
                if (group.getChildCount() == 2) {
                    if (group.getChildAt(0) instanceof CompoundButton)
                        group.getChildAt(0).setBackground(null);
                    else if (group.getChildAt(1) instanceof CompoundButton)
                        group.getChildAt(1).setBackground(null);
                }
            }



    }



    @Override
    public int getItemCount() {
        return items.length;
    }



    public static class DefaultVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CompoundButton control;
        final TextView title;
        final SingleChoiceAdapter adapter;

        public DefaultVH(View itemView, SingleChoiceAdapter adapter) {
            super(itemView);
        this.control = (CompoundButton) itemView.findViewById(R.id.md_control);

            this.title =  (TextView) itemView.findViewById(R.id.md_title);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.callback != null)
                adapter.callback.onItemSelected(v, getAdapterPosition(), null,false);

        }
    }

    private void setupGravity(ViewGroup group) {
        // START combined with CENTER_VERTICAL aligns the row content to the start edge and centres
        // it vertically.
        GravityEnum gravity = GravityEnum.START ;
            ((LinearLayout) group).setGravity(Gravity.CENTER_VERTICAL | (gravity).getGravityInt());

        // Rows that do not have exactly two children get only the gravity change.
        if (group.getChildCount() != 2)
            return;
        else if (gravity == GravityEnum.END && !isRTL() && group.getChildAt(0) instanceof CompoundButton) {
            final CompoundButton compoundButton = (CompoundButton) group.getChildAt(0);
            group.removeView(compoundButton);
            // Once the button at index 0 is removed, the title shifts to index 0.
            final TextView title = (TextView) group.getChildAt(0);
            group.removeView(title);
            title.setPadding(
                    title.getPaddingRight(),
                    title.getPaddingTop(),
                    title.getPaddingLeft(),
                    title.getPaddingBottom());
            group.addView(title);
            group.addView(compoundButton);
        } else if (gravity == GravityEnum.START && isRTL() && group.getChildAt(1) instanceof CompoundButton) {
            final CompoundButton compoundButton = (CompoundButton) group.getChildAt(1);
            group.removeView(compoundButton);
            // Removing child 1 leaves the title at index 0.
            final TextView title = (TextView) group.getChildAt(0);
            group.removeView(title);
            title.setPadding(
                    title.getPaddingRight(),
                    title.getPaddingTop(),
                    title.getPaddingRight(),
                    title.getPaddingBottom());
            group.addView(compoundButton);
            group.addView(title);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isRTL() {
        // Layout direction does not exist before API 17, so older devices are treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        final Configuration config = mContext.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public interface CallBack {
        boolean onItemSelected(View view, int which, CharSequence text,boolean fromUser);

    }



}
