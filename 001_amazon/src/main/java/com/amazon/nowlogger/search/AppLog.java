package com.amazon.nowlogger.search;

/**
 * Hands out the search code's loggers.
 */
public final class AppLog {

    private AppLog() {
    }

    public static MessageLogger getLog(Class<?> type) {
        return new MessageLogger(type.getSimpleName());
    }
}
