/*
 * Turns a language, given either as its index into the google_languages resource arrays or as its
 * code, into a flag drawable resource ID, a display name or a code. The index methods load the
 * string arrays on each call. The index must be in range, and the names array must line up with
 * the ids array position by position.
 */
package com.peltemex.translatorkeyboard;

import android.content.Context;

public class FlagIdentifier {
	
	public static int getDrawable(Context context, int languageIndex){
		

		String[] languagesId = context.getResources().getStringArray(R.array.google_languages_id);
    	
    	// Both Chinese variants share the zh flag, and pt-PT uses pt. Any other code is used
    	// directly as the drawable name, and getIdentifier returns 0 when no drawable has that
    	// name.
    	if (languagesId[languageIndex].equals("zh-CN") || languagesId[languageIndex].equals("zh-TW"))
            return context.getResources().getIdentifier("zh", "drawable", context.getPackageName());
        else if (languagesId[languageIndex].equals("pt-PT"))
            return context.getResources().getIdentifier("pt", "drawable", context.getPackageName());
        else
            return context.getResources().getIdentifier(languagesId[languageIndex], "drawable", context.getPackageName());
    }

    public static String getLanguageName(Context context, int languageIndex){


        String[] languageName = context.getResources().getStringArray(R.array.google_languages_name);



        // An index beyond the array's length throws ArrayIndexOutOfBoundsException.
        return languageName[languageIndex];
    }


    public static String getLanguageCode(Context context, int languageIndex){

        String[] languageId = context.getResources().getStringArray(R.array.google_languages_id);



        return languageId[languageIndex];
    }

    /**
     * Applies the same code-to-flag mapping as the index version, starting from the code itself. A
     * null code throws on the first equals call.
     */
    public static int getDrawable(Context context, String languageCode){

        if (languageCode.equals("zh-CN") || languageCode.equals("zh-TW"))
            return context.getResources().getIdentifier("zh", "drawable", context.getPackageName());
        else if (languageCode.equals("pt-PT"))
            return context.getResources().getIdentifier("pt", "drawable", context.getPackageName());
        else
            return context.getResources().getIdentifier(languageCode, "drawable", context.getPackageName());
    }

}
