package com.calbeza.translator.utils;

import android.content.Context;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;

public class NSDictionaryHelper {

    /**
     * Parses the plist and closes the stream. Returns null when the stream is null, the plist
     * cannot be read or its root is not a dictionary.
     */
    public static NSDictionary returnRootDictionary(Context context, InputStream inputStream) {
        try (InputStream plist = inputStream) {
            return (NSDictionary) PropertyListParser.parse(plist);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
