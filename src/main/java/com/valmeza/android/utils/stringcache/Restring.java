package com.valmeza.android.utils.stringcache;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Serves string resources from the server strings that RspStringsLoader keeps. A wrapped context
 * answers getString and getText with the server text stored under the resource's entry name, and
 * falls back to the packaged text when there is none.
 */
public final class Restring {
    private static volatile Map<String, String> strings = Collections.emptyMap();
    private static final Map<Resources, Resources> WRAPPED_RESOURCES = new WeakHashMap<>();

    private Restring() {
    }

    public static ContextWrapper wrapContext(Context base) {
        return new RestringContextWrapper(base);
    }

    /**
     * Replaces the strings served to wrapped contexts, keyed by resource entry name.
     */
    static void setStrings(Map<String, String> serverStrings) {
        strings = serverStrings;
    }

    private static Resources wrapResources(Resources base) {
        synchronized (WRAPPED_RESOURCES) {
            Resources wrapped = WRAPPED_RESOURCES.get(base);
            if (wrapped == null) {
                wrapped = new RestringResources(base);
                WRAPPED_RESOURCES.put(base, wrapped);
            }
            return wrapped;
        }
    }

    private static final class RestringContextWrapper extends ContextWrapper {
        RestringContextWrapper(Context base) {
            super(base);
        }

        /**
         * Until server strings exist, the packaged resources are returned unchanged.
         */
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            return strings.isEmpty() ? base : wrapResources(base);
        }

        // A configuration context (as AppCompat creates for night mode) keeps the wrapping.
        @Override
        public Context createConfigurationContext(Configuration overrideConfiguration) {
            return wrapContext(super.createConfigurationContext(overrideConfiguration));
        }
    }

    @SuppressWarnings("deprecation")
    private static final class RestringResources extends Resources {
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            String text = serverText(id);
            return text != null ? text : super.getText(id);
        }

        @Override
        public CharSequence getText(int id, CharSequence def) {
            String text = serverText(id);
            return text != null ? text : super.getText(id, def);
        }

        @Override
        public String getString(int id) throws NotFoundException {
            String text = serverText(id);
            return text != null ? text : super.getString(id);
        }

        private String serverText(int id) {
            Map<String, String> current = strings;
            if (current.isEmpty()) return null;
            try {
                return current.get(getResourceEntryName(id));
            } catch (NotFoundException e) {
                return null;
            }
        }
    }
}
