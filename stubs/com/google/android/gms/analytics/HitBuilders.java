// Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served): builds a hit
// as its parameter map (hit type, event category, action, label, value).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each hit as a map from "&"-prefixed parameter names to values; EventBuilder.build returns
 * a copy, unaffected by later setter calls.
 */
public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put("&t", "event");
        }

        public EventBuilder(String category, String action) {
            this();
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            mHit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
