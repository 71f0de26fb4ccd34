package com.amazon.geo.client.maps.util;

import com.amazon.client.framework.acf.Component;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

import java.util.Locale;

/**
 * Locale restriction service.
 * This is usually implemented in the test environment,
 * where special restrictions need to be set to override the
 * default locale setting.
 *
 */
@RegisteredComponent("amazon.geo.localeoverride")
public interface LocaleOverride extends Component {
    /**
     * Receives the locale that would otherwise apply and returns the one to use instead.
     */
    Locale getLocale(Locale old);
}
