package com.peltemex.translatorkeyboard.addons;

import android.content.Context;

/**
 * Provides some basic text information associated with an add-on.
 */
public interface AddOn {

    /**
     * Id used if no resource id is available.
     */
    int INVALID_RES_ID = 0;

    /**
     * @return the name of the add-on.
     */
    String getName();

    /**
     * @return the unique ID of the add-on.
     */
    String getId();

    /**
     * @return the description of the add-on.
     */
    String getDescription();

    /**
     * @return the context of the PACKAGE of this add-on.
     */
    Context getPackageContext();

    /**
     * @return the package of this add-on.
     */
    String getPackageName();

    /**
     * This is the value add-ons are ordered by relative to one another.
     */
    int getSortIndex();
}
