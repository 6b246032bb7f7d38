/*
 * Maps each Fonts constant to a font file under the assets fonts folder and loads it as a
 * Typeface. getTypeFace creates a new Typeface from assets on every call without caching, so
 * callers that reuse a face should keep the returned object.
 */
package com.peltemex.translatorkeyboard;

import android.content.Context;
import android.graphics.Typeface;

public class FontsUtil {

    /**
     * Constant names do not always match the file weight. RB_SEMI_BOLD and RB_SEMI_BOLD_ITALIC
     * load the Thin files, and the two SLAB constants load RobotoCondensed files.
     */
    public enum Fonts{
        RB_BOLD,
        RB_BOLD_ITALIC,
        RB_EXTRA_BOLD,
        RB_EXTRA_BOLD_ITALIC,
        RB_ITALIC,
        RB_LIGHT_ITALIC,
        RB_REGULAR,
        RB_SEMI_BOLD,
        RB_SEMI_BOLD_ITALIC,
        RB_LIGHT,
        RB_SLAB_REGULAR,
        RB_SLAB_BOLD,
    }

    public static Typeface getTypeFace(Context context,Fonts font){


        // Stays null when no branch matches. A null font compares unequal to every constant, so
        // the method returns null instead of throwing.
        Typeface typeFace = null;

        if(font == Fonts.RB_BOLD){

            // createFromAsset throws a RuntimeException when the named asset file is absent, and
            // nothing here catches it.
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

        }else if(font == Fonts.RB_BOLD_ITALIC){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BoldItalic.ttf");

        }else if(font == Fonts.RB_EXTRA_BOLD){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Black.ttf");

        }else if(font == Fonts.RB_EXTRA_BOLD_ITALIC){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-BlackItalic.ttf");

        }else if(font == Fonts.RB_ITALIC){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");

        }else if(font == Fonts.RB_LIGHT_ITALIC){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-LightItalic.ttf");

        }else if(font == Fonts.RB_REGULAR){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        }else if(font == Fonts.RB_SEMI_BOLD){

            // RB_SEMI_BOLD resolves to Roboto-Thin, not to a semi-bold file.
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        }else if(font == Fonts.RB_SEMI_BOLD_ITALIC){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-ThinItalic.ttf");

        }else if(font == Fonts.RB_LIGHT){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

        }else if(font == Fonts.RB_SLAB_REGULAR){

            // The slab constants resolve to the condensed Roboto family.
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");;

        }else if(font == Fonts.RB_SLAB_BOLD){

            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");

        }


        // Returns the newly created Typeface, or null when font matched no branch.
        return typeFace;



    }




}
