/*
 * Tests two helpers in the util package. MatchingLocaleOverride, given the locale regex from the
 * app's resources and Locale.US as the default, keeps a supported locale, drops a variant, and
 * falls back to the default otherwise. QuirksManager reports the toolbar, tile replacer and camera
 * restriction features as available in the test environment.
 */
package com.amazon.geo.mapsv2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.geo.mapsv2.services.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleAndQuirksTest {

    @Test
    public void unsupportedLocalesFallBackToTheirLanguageOrTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // The pattern comes from the R.string.locale_regex resource, and Locale.US is what any
        // locale that does not match is mapped to.
        MatchingLocaleOverride override =
                new MatchingLocaleOverride(app, app.getString(R.string.locale_regex), Locale.US);

        assertEquals(Locale.UK, override.getLocale(Locale.UK));
        // The "traditional" variant is dropped, leaving es_ES.
        assertEquals(new Locale("es", "ES"), override.getLocale(new Locale("es", "ES", "traditional")));
        // Korea has no match, so the default is returned.
        assertEquals(Locale.US, override.getLocale(Locale.KOREA));
    }

    @Test
    public void engineFeaturesFollowItsClassesWhenNoServiceVersionIsPackaged() {
        // All three checks must pass with the application that RuntimeEnvironment supplies.
        QuirksManager quirks = new QuirksManager(RuntimeEnvironment.getApplication());
        assertTrue(quirks.isToolbarAvailable());
        assertTrue(quirks.isTileReplacerAvailable());
        assertTrue(quirks.isRestrictCameraAvailable());
    }
}
