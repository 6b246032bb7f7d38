/*
 * Shows a language list in a RecyclerView built from three arrays: display names, language codes
 * and the codes without speech. Each row binds a name, a flag drawable looked up from the code,
 * and a speaker icon hidden for codes in the no-speech array. Row taps go through the ViewHolder
 * to an optional Callback, which receives the adapter position.
 */
package com.peltemex.translatorkeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltemex.translatorkeyboard.R;

import java.util.Arrays;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * langname and langcode are read with the same index, so langcode must be at least as long as
     * langname; the row count comes from langname alone.
     */
    public String langname[];
    public String langcode[];
    public String lang_withoutspeech[];
    private LanguageListAdapter.Callback mCallback;

    public interface Callback {
        void onItemClicked(int index);

        void onButtonClicked(int index);
    }

    public LanguageListAdapter(Context context, String[] names,String[] codes, String[] withoutspeech) {
        mContext = context;
        this.langname = names;
        this.langcode = codes;
        this.lang_withoutspeech = withoutspeech;


    }

    public void setCallback(LanguageListAdapter.Callback callback) {
        mCallback = callback;
    }

    @Override
    public LanguageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.langlistitem, parent, false);
        return new LanguageListAdapter.ViewHolder(view, this);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the index itself, boxed as an Integer, rather than an array element.
     */
    public Object getItem(int i) {
        return i;
    }


    @Override
    public void onBindViewHolder(final LanguageListAdapter.ViewHolder vh, final int index) {

        vh.text1.setText(langname[index]);
        // The row index is stored as the text view's tag.
        vh.text1.setTag(index);

        int res ;

        // Both Chinese variants share one flag, and European Portuguese uses the "pt" flag
        if(langcode[index].equals("zh-CN") || langcode[index].equals("zh-TW")){
             res = mContext.getResources().getIdentifier("zh", "drawable", mContext.getPackageName());
        }
        else if(langcode[index].equals("pt-PT")){
            res = mContext.getResources().getIdentifier("pt", "drawable", mContext.getPackageName());

        }
        else{
            // Any other code maps to a drawable with exactly that name; getIdentifier returns 0
            // when no such drawable exists.
            res = mContext.getResources().getIdentifier(langcode[index], "drawable", mContext.getPackageName());

        }
        vh.image.setImageResource(res);
        // Linear search of the no-speech codes on every bind: a row whose code appears in that
        // array hides its speaker icon. The array must be non-null, because Arrays.asList throws
        // on a null array.
        vh.image_speaker.setVisibility(Arrays.asList(lang_withoutspeech).contains(langcode[index]) ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return langname.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final LanguageListAdapter adapter;
        TextView text1;
        ImageView image;
        ImageView image_speaker;




        public ViewHolder(View itemView, LanguageListAdapter adapter) {
            super(itemView);
            this.text1 = (TextView) itemView.findViewById(R.id.trans_langname);
            this.image = (ImageView) itemView.findViewById(R.id.trans_langimg);
            this.image_speaker = (ImageView) itemView.findViewById(R.id.trans_speaker);

            this.adapter = adapter;
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setCallback has been given a listener.
            if (adapter.mCallback == null) return;
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            adapter.mCallback.onItemClicked(getAdapterPosition());
        }
    }

}
