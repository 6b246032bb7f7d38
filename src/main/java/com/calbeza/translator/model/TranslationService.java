/*
 * Mutable holder; keys starts as an empty list, so adding to it needs no null check.
 */
package com.calbeza.translator.model;

import java.util.ArrayList;

/**
 * One service entry of APIPreferences.plist.
 */
public class TranslationService {
    public String id;
    public String preferredKey;
    public String version;
    public ArrayList<String> keys = new ArrayList<>();
}
