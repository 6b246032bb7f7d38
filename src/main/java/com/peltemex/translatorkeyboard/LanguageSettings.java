/*
 * Drives the keyboard's translation-language bar: it binds the "from" and "to" language views,
 * lets the user pick either language from a dialog or swap the two, saves the chosen positions
 * through LatinIME's preference helpers, sends a language broadcast, and shows each side's flag
 * and name. A language is identified by its position in three parallel resource arrays (names,
 * codes, codes without speech), which also feed the list adapter. It can also switch this app's
 * input-method subtype to follow the source language, list those subtypes, and show a banner ad
 * unless a premium flag is set. The constructor must run before anything else, because it finds
 * the views and loads the arrays that every later method indexes.
 */
package com.peltemex.translatorkeyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltemex.translatorkeyboard.adapter.LanguageListAdapter;
import com.peltemex.translatorkeyboard.pref.SecurePreferences;

import in.valsano.inputmethod.sparks.LatinIME;
import in.valsano.inputmethod.sparks.RichInputMethodManager;

import java.util.HashMap;
import java.util.List;

public class LanguageSettings implements View.OnClickListener {
	
	private Context mContext=null;
	private LatinIME latinIME=null;
	
	/**
	 * Passed as leftSide to every changeFlagonlangclick call, so that side 1 ("from") is drawn on
	 * the left views.
	 */
	private int changeflag=1;
	private static final int DIALOG_from = 1;
	private static final int DIALOG_to = 2;
	/**
	 * Overwritten with the stored codes during construction, so these initial values never reach
	 * the views.
	 */
	private String language_from="en";
	private String language_to="fr";
	private LinearLayout lytLanguageFrom,lytLanguageTo;
	private View imgToggleLanguage;
	
	private SharedPreferences mPref;
	
	private ImageView leftimg;
	private ImageView rightimg;
	private TextView lefttext;
	private TextView righttext;
	private String texttemp;
	
	private AdView adView;
	private RelativeLayout adLayout;
	
	private SecurePreferences mPreferences;
	private AnimationUtil animationUtil;
	
	/**
	 * Matched as a substring of input-method ids to pick out this app's own input method among all
	 * installed ones.
	 */
	private String packageIdentifier="com.peltemex.translatorkeyboard";
	
	/**
	 * Maps a translation language code to the subtype locale string used when switching layouts;
	 * only the four codes put in initLanguageMaps can trigger a switch.
	 */
	private HashMap<String, String> laguageMaps=new HashMap<String, String>();
	private String[] languages;
	private String[] languagecode;
	private String[] lang_withoutspeech;
    private LanguageListAdapter langlistadapter;
	public LanguageSettings(LatinIME latinIME,Context mContext,View view)
	{
		this.mContext=mContext;
		this.latinIME=latinIME;
		mPreferences=TranslatorApplication.get().getSharedPreferences();
		animationUtil=new AnimationUtil();
		
		lytLanguageFrom=(LinearLayout) view.findViewById(R.id.lytLanguageFrom);
		lytLanguageTo=(LinearLayout) view.findViewById(R.id.lytLanguageTo);
		imgToggleLanguage=view.findViewById(R.id.imgToggleLanguage);
		imgToggleLanguage.setOnClickListener(this);
		lytLanguageFrom.setOnClickListener(this);
		lytLanguageTo.setOnClickListener(this);
		
		mPref = LatinIME.getPref(mContext);
		
		leftimg=(ImageView) view.findViewById(R.id.leftimg);
		rightimg=(ImageView) view.findViewById(R.id.rightimg);
		lefttext=(TextView) view.findViewById(R.id.lefttext);
		righttext=(TextView) view.findViewById(R.id.righttext);
		
		lefttext.setTypeface(UbuntuFont.getType(mContext, UbuntuFont.UBUNTU_REGULAR));
		righttext.setTypeface(UbuntuFont.getType(mContext, UbuntuFont.UBUNTU_REGULAR));
		languages=mContext.getResources().getStringArray(R.array.google_languages_name);
		languagecode=mContext.getResources().getStringArray(R.array.google_languages_id);
		lang_withoutspeech=mContext.getResources().getStringArray(R.array.lang_withoutspeech);
		langlistadapter = new LanguageListAdapter(mContext, languages,languagecode,lang_withoutspeech);
		initLanaguages();
	}
	
	/**
	 * Each stored position is passed through changeFlagonlangclick, which writes it back, sends
	 * the broadcast and refreshes the views, so construction sends two broadcasts.
	 */
	private void initLanaguages() {
		int langfrom=LatinIME.getTranslateFromLanguage(mPref, 13);
		int langto=LatinIME.getTranslateToLanguage(mPref, 46);
		changeFlagonlangclick(changeflag, langfrom, 1);
        changeFlagonlangclick(changeflag, langto, 2);
        
        initLanguageMaps();
	}

	private void initLanguageMaps() {
		laguageMaps.clear();
		laguageMaps.put("en", "en_US");
		laguageMaps.put("hi", "hi");
		laguageMaps.put("ml", "ml");
		laguageMaps.put("ur", "ur");
	}

	/**
	 * The dialog uses the shared adapter built from the same arrays, so the row position "which"
	 * is used directly as an index into languagecode and languages. If getDialog returns null,
	 * nothing is shown.
	 */
	private void showLanguageChooseDialog(final boolean isFrom) {

            MaterialDialog dialog = latinIME.getDialog(langlistadapter, R.string.select_language_alert, new DialogCallback() {

                @Override
                public void onSelection(MaterialDialog dialog1,View itemView, int which, CharSequence text) {
                    dialog1.dismiss();
                    if (isFrom) {
                        changeFlagonlangclick(changeflag, which, 1);
                        TranslatorApplication.get().track().LogEventClick("FromLanguage_" + which);
                    } else {
                        changeFlagonlangclick(changeflag, which, 2);
                        TranslatorApplication.get().track().LogEventClick("ToLanguage_" + which);
                    }
                    // Runs after the language is updated, so a translation made for the previous
                    // pair is dropped.
                    latinIME.clearLastTranslatedText();
                }
            });

            if (dialog != null) {
                dialog.show();
            }
    }

    /**
     * Handed to LatinIME.getDialog; the selection handler above is its only implementation here.
     */
    public interface DialogCallback {
        void onSelection(MaterialDialog dialog,View itemView, int which, CharSequence text);
    }
	
	
	/**
	 * Example: if the stored "from" position holds "en", the map gives "en_US" and that subtype is
	 * selected. A code missing from the map leaves the layout unchanged.
	 */
	public void swichKeyboard()
	{
		if(LatinIME.isSwitchKeyboardEnabled(mPref))
		{
			int language_fr= LatinIME.getTranslateFromLanguage(mPref, 13);
			String selectedlang=languagecode[language_fr];
			
			if(laguageMaps.containsKey(selectedlang))
			{
			   String switchid=laguageMaps.get(selectedlang);	
			   switchLanguage(switchid);
			}
		}
	}
	
	/**
	 * Scans every subtype of each matching input method and selects the first one whose locale
	 * equals subtypeLocale exactly. The break only leaves the inner loop. If no locale matches,
	 * nothing changes. latinIME.getToken() supplies the window token that setInputMethodAndSubtype
	 * requires.
	 */
	private void switchLanguage(String subtypeLocale)
	{
		String id;
		RichInputMethodManager imm = RichInputMethodManager.getInstance();
		List<InputMethodInfo> lst = imm.getInputMethodManager().getInputMethodList();
		for (int i = 0; i < lst.size(); i++) {
			 InputMethodInfo imi = lst.get(i);
			 id = imi.getId();
			 if(id.contains(packageIdentifier))
			 {
				    int noOfSubTypes = imi.getSubtypeCount();
				    for (int j = 0; j < noOfSubTypes; j++) {
						InputMethodSubtype inputLC = imi.getSubtypeAt(j);
						if(subtypeLocale.equals(inputLC.getLocale()))
						{
							InputMethodManager inputManager = (InputMethodManager)  latinIME.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.setInputMethodAndSubtype(latinIME.getToken(), imi.getId(), inputLC);
							break;
						}
				    }
			 }
		}
	}
	
	
	
	/**
	 * Selects the subtype at position i directly, without matching locales, for each input method
	 * whose id contains the package. i must be below that method's getSubtypeCount().
	 */
	public void switchKeyboardLayout(int i) {
		
		String id;
		RichInputMethodManager imm = RichInputMethodManager.getInstance();
		List<InputMethodInfo> lst = imm.getInputMethodManager().getInputMethodList();
		for (int dd = 0; dd < lst.size(); dd++) {
			 InputMethodInfo imi = lst.get(dd);
			 id = imi.getId();
			 if(id.contains(packageIdentifier))
			 {
				    @SuppressWarnings("unused")
					int noOfSubTypes = imi.getSubtypeCount();
					InputMethodSubtype inputLC = imi.getSubtypeAt(i);
					@SuppressWarnings("unused")
					String locale = inputLC.getLocale();
					
				    InputMethodManager inputManager = (InputMethodManager)  latinIME.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.setInputMethodAndSubtype(latinIME.getToken(), imi.getId(), inputLC);
			 }
		}
	}

	/**
	 * Fills a Languages object with the method id and the display name of each subtype, read from
	 * its name resource. If several input methods match, the last one wins. If none match, the
	 * object is returned with its fields left untouched.
	 */
	public Languages getLanguages()
	{
	     RichInputMethodManager imm = RichInputMethodManager.getInstance();
	     Languages lan=new Languages();
	     String id;
		 List<InputMethodInfo> lst = imm.getInputMethodManager().getInputMethodList();
		 for (int i = 0; i < lst.size(); i++) {
			 InputMethodInfo imi = lst.get(i);
			 id = imi.getId();
			 if(id.contains(packageIdentifier))
			 {
				     int noOfSubTypes = imi.getSubtypeCount();
				     String[] languages=new String[noOfSubTypes];
				     lan.methodId=imi.getId();
				     lan.languages=languages;
				     for (int j = 0; j < noOfSubTypes; j++) {
				    	InputMethodSubtype inputLC = imi.getSubtypeAt(j);
						inputLC.getLocale();
						int nameResId= inputLC.getNameResId();
						String name =  latinIME.getResources().getString(nameResId);
					    languages[j]=name;	
				     }
			 }
		}
		 
		return lan;
		
	}
	
	/**
	 * currentLang 1 updates the "from" language and any other value updates the "to" language. In
	 * both cases the position is saved, and its code is kept and used to find the flag.
	 */
	public void changeFlagonlangclick(int leftSide,int which,int currentLang) {
		String lang = null;
	       if(currentLang==1)
	       {
	    	   LatinIME.updateTranslateFromLanguage(mPref, which);
	    	   language_from=languagecode[which];
	    	   lang=languagecode[which];
	       }else
	       {
	    	   LatinIME.updateTranslateToLanguage(mPref, which);
	    	   language_to=languagecode[which];
	    	   lang=languagecode[which];
	       }
	       // Sent on every change, including the two changes made during construction and the two
	       // made by a swap.
	       Intent i = new Intent();
			i.setAction("com.calbeza.input.LANGUAGE");
			mContext.sendBroadcast(i);
			
	       // Regional variants share one flag drawable
	       int flagId;
	       if(lang.equals("zh-CN")||lang.equals("zh-TW"))
	       {
	    	   lang="zh";
	    	   // A flag is found by a drawable whose name equals the code, so "zh-TW" uses
	    	   // drawable "zh" and "pt-PT" uses "pt". getIdentifier returns 0 when no drawable has
	    	   // that name.
	    	   flagId=mContext.getResources().getIdentifier(lang, "drawable",mContext.getPackageName());
	       }
	       else if(lang.equals("pt-PT"))
	       {
	    	   lang="pt";
	    	   flagId=mContext.getResources().getIdentifier(lang, "drawable",mContext.getPackageName());
	       }
	       else
	       {
	    	   flagId=mContext.getResources().getIdentifier(lang, "drawable",mContext.getPackageName());   
	       }
	       
	       // Callers pass changeflag, 1, as leftSide, so the "from" side (currentLang 1) always
	       // goes to the left views and the "to" side (2) to the right views.
	       if(leftSide==currentLang)
	       {
	    	   leftimg.setImageResource(flagId); 	   
	    	   lefttext.setText(languages[which]);
	       }
	       else
	       {
	    	   righttext.setText(languages[which]);
	    	   rightimg.setImageResource(flagId);
	       }
	       
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		  case R.id.lytLanguageFrom:
			  TranslatorApplication.get().track().LogEventClick("FromLanguageShow");
			  showLanguageChooseDialog(true);
			  break;
		  case R.id.lytLanguageTo:
			  TranslatorApplication.get().track().LogEventClick("ToLanguageShow");
			  showLanguageChooseDialog(false);
			  break;
		  case R.id.imgToggleLanguage:
			  TranslatorApplication.get().track().LogEventClick("ToggleLanguage");
			   int langfrom=LatinIME.getTranslateFromLanguage(mPref, 13);
			   int langto=LatinIME.getTranslateToLanguage(mPref, 46);
			   changeFlagonlangclick(changeflag, langto, 1);
			   changeFlagonlangclick(changeflag, langfrom, 2);
			   latinIME.clearLastTranslatedText();
			  break;
		}
	}
	
	/**
	 * Removes old children first, so calling this again does not stack a second ad view in the
	 * layout.
	 */
	public void loadAdMobBanner(View view) {
		adLayout = (RelativeLayout) view.findViewById(R.id.adLayout);
		adLayout.removeAllViews();
		
		if(isPremium())
		{
			adLayout.setVisibility(View.GONE);
		}else
		{
			adView = new AdView(latinIME);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adLayout.addView(adView);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Premium status is checked again here, since it can change between the
					// request and the load.
					if(!isPremium())
					{
							animationUtil.startAnimation(adLayout, AnimationUtil.AnimationType.SCALE);
							adLayout.setVisibility(View.VISIBLE);
					}else
					{
						adLayout.removeAllViews();
						adLayout.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onAdOpened() {
					if(!isPremium())
					{
						adLayout.setVisibility(View.VISIBLE);
					}else{
						adLayout.removeAllViews();
						adLayout.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// On failure the layout is hidden and the same request is loaded again from
					// inside the listener.
					super.onAdFailedToLoad(errorCode);
					adLayout.setVisibility(View.GONE);
					adView.loadAd(adRequest);
				}
			});
		}
	}
	/**
	 * Rotates the view on X from 30 to 0 degrees while its alpha dips from 1 to 0.25 and back to
	 * 1, over 600 ms after a 150 ms delay, with a decelerating interpolator.
	 */
	private void animateAdView(View viewToAnimate)
    {
    	AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(viewToAnimate, "rotationX", 30f, 0f);
        ObjectAnimator y = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 1f,0.25f, 1f);
        animSetXY.playTogether(x, y);
        animSetXY.setDuration(600);
        animSetXY.setStartDelay(150);
        animSetXY.setInterpolator(new DecelerateInterpolator());
        animSetXY.start();
    }
	
	/**
	 * Either stored flag is enough to count as premium; a missing key counts as false.
	 */
	public boolean isPremium() {
        return mPreferences.getBoolean("has_premium",false) || mPreferences.getBoolean("has_quick_translation", false);
    }
	
}
