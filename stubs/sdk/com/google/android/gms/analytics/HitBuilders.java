/* Stand-in for Google Analytics, which is not served here: only what the library calls. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    static class HitBuilder<T extends HitBuilder<T>> {
        final Map<String, String> hit = new HashMap<String, String>();

        /**
         * Keys are plain words here; Analytics keys hits by protocol parameters such as "&t".
         */
        @SuppressWarnings("unchecked")
        T set(String key, String value) {
            hit.put(key, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("type", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("type", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            set("type", "exception");
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("fatal", String.valueOf(fatal));
        }

        public ExceptionBuilder setDescription(String description) {
            return set("description", description);
        }
    }
}
