/*
 * Turns the stored preferences plist into TranslationService records, one for each top-level
 * dictionary entry. The constructor loads at once through the shared PlistDowloader. update clears
 * both collections before loading again, so it belongs after a download finishes. Entries are read
 * in sorted key order, which sets the order of getTranslationServices, while getPrioritiesMap
 * indexes the same objects by their top-level key.
 */
package com.calbeza.translator.remote;

import android.content.Context;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.calbeza.translator.model.TranslationService;
import com.calbeza.translator.utils.NSDictionaryHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PlistParser {
    public PlistParser(Context context) {
        mContext = context;
        load();
    }

    Context mContext;

    private HashMap<String, TranslationService> prioritiesMap = new HashMap<>();
    private ArrayList<TranslationService> translationServices = new ArrayList<>();

    private static final String KEYS = "keys";
    private static final String SERVICE_ID = "id";
    private static final String PREFFERED_KEY = "preferredKey";
    private static final String VERSION = "version";

    NSDictionary nsDictionary;

    public void load() {
        InputStream plistInputStream = PlistDowloader.getInstance(mContext).getPlist();
        nsDictionary = NSDictionaryHelper.returnRootDictionary(mContext, plistInputStream);
        if (nsDictionary != null) {
            // Keys sort as strings, so for example "10" comes before "2"; the top-level key names
            // therefore decide the order of the services.
            String[] priorityKeys = nsDictionary.allKeys();
            Arrays.sort(priorityKeys);
            for (String serviceKey : priorityKeys) {
                TranslationService service = new TranslationService();
                // Each entry must be a dictionary holding id, preferredKey and keys; a missing or
                // differently typed value throws a ClassCastException or NullPointerException,
                // which is not caught here.
                NSDictionary dictionary = (NSDictionary) nsDictionary.get(serviceKey);

                NSString id = (NSString) dictionary.get(SERVICE_ID);
                NSString preffered = (NSString) dictionary.get(PREFFERED_KEY);
                service.id = id.getContent();
                service.preferredKey = preffered.getContent();
                // version is optional and is read only when present.
                if (dictionary.containsKey(VERSION)) {
                    NSString version = (NSString) dictionary.get(VERSION);
                    service.version = version.getContent();
                }
                NSArray serviceKeys = (NSArray) dictionary.get(KEYS);
                for (NSObject keyObject : serviceKeys.getArray()) {
                    NSString key = (NSString) keyObject;
                    service.keys.add(key.getContent());
                }
                // The map and the list hold the same service object, so a change made through one
                // shows through the other.
                prioritiesMap.put(serviceKey, service);
                translationServices.add(service);
            }
        }
    }

    public void update() {
        prioritiesMap.clear();
        translationServices.clear();
        load();
    }


    /**
     * Returns the live map, which update clears and refills in place rather than replacing.
     */
    public HashMap<String, TranslationService> getPrioritiesMap() {
        return prioritiesMap;
    }

    public ArrayList<TranslationService> getTranslationServices() {
        return translationServices;
    }
}
