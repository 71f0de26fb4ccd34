// Stand-in for the client-metrics library's event-based clickstream attribution (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty.clickstream;

import java.util.Map;

/**
 * Attributes a clickstream event to an action: prefix, suffix, type, action and keys.
 */
public class EventBasedUsageInfo {
    /** The kind of action; JavaScript sends its position. */
    public enum ACTION {
        INTENTION, DISCOVERY, TRANSACTION, CONSUMPTION
    }

    private final String mPrefix;
    private final String mSuffix;
    private final String mType;
    private final ACTION mAction;
    private final Map<String, String> mKeys;

    private EventBasedUsageInfo(EventBasedUsageInfoBuilder builder) {
        mPrefix = builder.mPrefix;
        mSuffix = builder.mSuffix;
        mType = builder.mType;
        mAction = builder.mAction;
        mKeys = builder.mKeys;
    }

    @Override
    public String toString() {
        return "prefix=" + mPrefix + ",suffix=" + mSuffix + ",type=" + mType + ",action=" + mAction
                + ",keys=" + mKeys;
    }

    /** Builds an {@link EventBasedUsageInfo}. */
    public static class EventBasedUsageInfoBuilder {
        private String mPrefix;
        private String mSuffix;
        private String mType;
        private ACTION mAction;
        private Map<String, String> mKeys;

        public EventBasedUsageInfoBuilder withPrefix(String prefix) {
            mPrefix = prefix;
            return this;
        }

        public EventBasedUsageInfoBuilder withSuffix(String suffix) {
            mSuffix = suffix;
            return this;
        }

        public EventBasedUsageInfoBuilder withType(String type) {
            mType = type;
            return this;
        }

        public EventBasedUsageInfoBuilder withAction(ACTION action) {
            mAction = action;
            return this;
        }

        public EventBasedUsageInfoBuilder withKeys(Map<String, String> keys) {
            mKeys = keys;
            return this;
        }

        public EventBasedUsageInfo build() {
            return new EventBasedUsageInfo(this);
        }
    }
}
