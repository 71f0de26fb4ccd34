package com.amazon.geo.mapsv2.util;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.amazon.client.framework.acf.ApplicationComponentBase;
import com.amazon.geo.client.maps.util.LocaleOverride;
import com.amazon.geo.client.maps.util.MapsLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation of {@link LocaleOverride} that enforces that the {@link Locale} parameter passed
 * to {@code getLocale} matches {@code mPattern}.
 * If it does not, then it returns the {@code mFallback} {@link Locale} provided
 * at construction.
 *
 */
public class MatchingLocaleOverride extends ApplicationComponentBase implements LocaleOverride {
        
    private static final String TAG = MapsLog.getTag(MatchingLocaleOverride.class);
    
    private final Pattern mPattern;
    private final Locale mFallback;
    
    private final HashMap<String, Locale> mWhitelist;
    
    /**
     * @param context Context
     * @param localeRegex Regex String used to match {@link Locale}'s passed into {@code getLocale}
     * @param fallback Default {@link Locale} to return if match fails
     */
    public MatchingLocaleOverride(Context context, String localeRegex, Locale fallback) {
        super(context);
        // The regex is compiled once; an invalid pattern throws here at construction.
        mPattern = Pattern.compile(localeRegex);
        mFallback = fallback;
        mWhitelist = createWhitelist();
    }
    
    @Override
    protected ComponentCallbacks2 getComponentCallbacks() {
        // Returning null means this component registers no configuration or memory callbacks.
        return null;
    }

    /**
     *{@inheritDoc}
     *
     * If locale (which is a string in the format of: language_country_variant) 
     * does not match {@code mPattern} then check to see if the {@code locale#getLanguage()}
     * is in our whitelist of supported languages. If it is a supported language then
     * return the corresponding {@link Locale} from the whitelist, otherwise return 
     * the fallback {@link Locale}.
     */
    @Override
    public Locale getLocale(Locale locale) {
        // The whole of locale.toString() must match, for example "en_US" or "fr_FR"; a partial
        // match does not count.
        Matcher matcher = mPattern.matcher(locale.toString());
                
        if (!matcher.matches()) {
            // first check if the language is supported and return the corresponding Locale
            if (mWhitelist.containsKey(locale.getLanguage())) {
                Locale override = mWhitelist.get(locale.getLanguage());
                MapsLog.debug(TAG, String.format("Overriding locale from %s to %s", new Object[] {locale, override}));
                locale = override;
            }
            // otherwise if not supported return the fallback Locale
            else {
                MapsLog.debug(TAG, String.format("Overriding locale from %s to %s", new Object[] {locale, mFallback}));
                // Any other language gets the fallback, which may be null if null was passed to
                // the constructor.
                locale = mFallback;
            }
        }
        
        return locale;     
    }
    
    /**
     * @return A {@link HashMap} containing the whitelist of supported languages  
     *  i.e keys are languages and the values are {@link Locale}'s  the supported the languages
     */
    protected HashMap<String, Locale> createWhitelist() {
        HashMap<String, Locale> whitelist = new HashMap<String, Locale>(6);
        whitelist.put("en", Locale.US);
        whitelist.put("fr", Locale.FRANCE);
        whitelist.put("it", Locale.ITALY);
        whitelist.put("de", Locale.GERMANY);
        whitelist.put("es", new Locale("es", "ES"));
        whitelist.put("pt", new Locale("pt", "BR"));
        return whitelist;
    }
}
