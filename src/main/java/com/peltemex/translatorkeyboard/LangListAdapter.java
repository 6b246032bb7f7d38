/*
 * Supplies the rows of a language list from three arrays: names and codes are parallel by index,
 * and the third lists codes with no speech. Each row shows the name, a flag drawable looked up by
 * language code, and a speaker icon hidden for codes with no speech.
 */
package com.peltemex.translatorkeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

public class LangListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater inflater=null;
	/**
	 * langcode must be at least as long as langname, because getCount uses langname's length for
	 * both.
	 */
	public String langname[],langcode[],lang_withoutspeech[];

	public LangListAdapter(Context context,String[] values_name,String[] values_code,String lang_withoutspeech[])
	{
		mContext = context;
		langname = values_name;
		langcode = values_code;
		this.lang_withoutspeech = lang_withoutspeech;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount()
	{

		return langname.length;
		
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not a language, so callers index the public arrays with it.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		 View v = convertView;
		// A recycled row is reused as is and only its contents are reset below.
		if(convertView==null)
			v = inflater.inflate(R.layout.langlistitem, null);

		final TextView langTextView = (TextView)v.findViewById(R.id.trans_langname);
		final ImageView langflagView = (ImageView)v.findViewById(R.id.trans_langimg);

		final ImageView langspeakerView = (ImageView)v.findViewById(R.id.trans_speaker);
		langTextView.setText(langname[position]);
		int langFlgId =-1;	
		
		convertView = v;		
	
			// Chinese variants share one flag, European Portuguese uses the "pt" flag
			String flagName = langcode[position];
			// Maps codes to drawable names: "zh-CN" and "zh-TW" become "zh", and "pt-PT" becomes
			// "pt". getIdentifier returns 0 when no drawable has that name.
			if(flagName.equals("zh-CN") || flagName.equals("zh-TW"))
				flagName = "zh";
			
			if(flagName.equals("pt-PT"))
			{
				flagName = "pt";
				langFlgId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
			}
			else
			{
				langFlgId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
			}
			
		langflagView.setImageResource(langFlgId);
		// Exact code match: a row for "pt-PT" hides the speaker only if "pt-PT" itself is in
		// lang_withoutspeech.
		langspeakerView.setVisibility(Arrays.asList(lang_withoutspeech).contains(langcode[position]) ? View.GONE : View.VISIBLE);
		
		return convertView;
	}


}
