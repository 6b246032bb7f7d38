/*
 * Holds three fixed client id and secret pairs and hands out one at random from those not marked
 * expired for the current month. setExpired stores a flag and the year-month through PrefUtil,
 * keyed by the client id. isExpired is true only while that stored month equals the current one.
 * getKey rebuilds the list through refreshKeys on every call, so a new mark takes effect at the
 * next call. When no pair is left, getKey logs an event and returns null. init keeps one shared
 * instance built from the first context it receives.
 */
package com.memetix.mst.translate;

import android.content.Context;
import android.text.TextUtils;

import com.peltemex.translatorkeyboard.TranslatorApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class MstKeys {
    /**
     * A year-month pattern means a key marked in one month counts as expired only for the rest of
     * that calendar month.
     */
    public static final String DATE_FORMAT = "yyyy-MM";
    public static final String KEY_EXPIRY = "key_expiry";
    ArrayList<Key> keys = new ArrayList<>();
    private Context context;
    private static MstKeys instance;

    public MstKeys(Context context) {
        this.context = context;
    }

    public static MstKeys init(Context context) {
        if (instance == null) {
            instance = new MstKeys(context);
        }
        return instance;
    }

    public MstKeys refreshKeys() {
        Key key1 = new Key(context, "YOUR_CLIENT_ID_1", "YOUR_CLIENT_SECRET_1");
        Key key2 = new Key(context, "YOUR_CLIENT_ID_2", "YOUR_CLIENT_SECRET_2");
        Key key3 = new Key(context, "YOUR_CLIENT_ID_3", "YOUR_CLIENT_SECRET_3");

        // Cleared first so that repeated refreshes never pile up duplicate entries.
        keys.clear();
        if (!key1.isExpired()) {
            keys.add(key1);
        }
        if (!key2.isExpired()) {
            keys.add(key2);
        }
        if (!key3.isExpired()) {
            keys.add(key3);
        }
        return this;
    }

    public Key getKey() {
        refreshKeys();

        Random generator = new Random();
        Key key = null;
        int count = keys.size();
        if (count > 0) {
            // nextInt(count) yields 0 to count-1; with two live keys, index 0 or 1 is chosen.
            int index = generator.nextInt(count);
            key = keys.get(index);
        } else {
            TranslatorApplication.get().track().LogEventClick("MicrosoftKeysExpired");
        }
        return key;
    }

    public class Key {
        public String clientId;
        public String clientSecret;
        public Context context;

        public Key(Context context, String id, String secret) {
            this.context = context;
            clientId = id;
            clientSecret = secret;
        }

        /**
         * Does nothing when context is null, so such a key never becomes expired.
         */
        public void setExpired() {
            if (context != null) {
                PrefUtil.get(context).addBoolean(KEY_EXPIRY + clientId, true);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
                String expiry = simpleDateFormat.format(new Date());
                PrefUtil.get(context).addString(clientId, expiry);
            }
        }

        public boolean isExpired() {
            if (context != null) {
                boolean available = PrefUtil.get(context).getBoolean(KEY_EXPIRY + clientId, false);
                if (available) {
                    String expiry = PrefUtil.get(context).getString(clientId, "");
                    if (!TextUtils.isEmpty(expiry)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
                        String currentDate = simpleDateFormat.format(new Date());
                        if (expiry.equals(currentDate)) {
                            return true;
                        } else {
                            // The stored month differs from the current one, so the flag is reset
                            // and later checks return false without comparing dates.
                            PrefUtil.get(context).addBoolean(KEY_EXPIRY + clientId, false);
                        }
                    }
                }
            }
            return false;
        }
    }


}
