/*
 * Checks how AppVersionInspector weighs a manifest's app update rules against the host's version
 * name. Each case builds a Manifest from a JSON list of rules and asks for the resulting status.
 * The nested Version stub supplies only the name; its other answers are fixed.
 */
package com.amazon.geo.client.maps.versions;

import static org.junit.Assert.assertEquals;

import com.amazon.geo.client.maps.VersionInfo;
import com.amazon.geo.client.maps.util.JensonUtils;
import com.amazon.geo.client.maps.versions.AppVersionInspector.AppVersionStatus;
import com.amazon.geo.client.maps.versions.model.Manifest;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppVersionInspectorTest {

    /** The host app's version as the maps code reads it. */
    static class Version implements VersionInfo {
        private final String mName;

        Version(String name) {
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public int getCode() {
            return 0;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getGitTag() {
            return RAWRES_GIT_TAG_DEFAULTVALUE;
        }

        @Override
        public String getGitHead() {
            return RAWRES_GIT_HEAD_DEFAULTVALUE;
        }

        @Override
        public String getGitBranch() {
            return RAWRES_GIT_BRANCH_DEFAULTVALUE;
        }

        @Override
        public void logVersion(int mode) {
        }
    }

    /**
     * Wraps the rule objects in an "appUpdateRules" array and parses them with Jackson into a
     * Manifest. It then checks the given version name against the rules, with 7 as the inspector's
     * second argument, the same value the rules give as product.
     */
    private static AppVersionStatus check(String version, String rules) throws Exception {
        Manifest manifest = JensonUtils.parseAndClose(
                new JsonFactory().createJsonParser("{\"appUpdateRules\":[" + rules + "]}"), new Manifest());
        return new AppVersionInspector(new Version(version), 7).checkAppVersionStatus(manifest);
    }

    @Test
    public void worstMatchingRuleDecidesAndUnknownVersionsAreGood() throws Exception {
        // Matches major 3, any minor and product 7, and asks for an update when the code is below
        // 50.
        String update = "{\"major\":\"3\",\"minor\":\"*\",\"product\":\"7\",\"rule\":\"<\",\"code\":50}";
        // End of life for code exactly 42 on product 7, with no major given.
        String endOfLife = "{\"product\":\"7\",\"rule\":\"=\",\"code\":42,\"endOfLife\":true}";
        // Applies only to major 4, so it never matches a 3.x version.
        String otherMajor = "{\"major\":\"4\",\"rule\":\"<\",\"code\":50,\"endOfLife\":true}";

        // Only the update rule matches 3.1.0.0.42, whose last part 42 is below 50.
        assertEquals(AppVersionStatus.UPDATE_REQUIRED, check("3.1.0.0.42", update + "," + otherMajor));
        // Both rules match code 42, and end of life outranks update required, so the worst status
        // wins.
        assertEquals(AppVersionStatus.END_OF_LIFE, check("3.1.0.0.42", update + "," + endOfLife));
        // Code 50 is not below 50, so no rule matches.
        assertEquals(AppVersionStatus.GOOD, check("3.1.0.0.50", update));
        // An empty version name matches no rule and counts as good.
        assertEquals(AppVersionStatus.GOOD, check("", update + "," + endOfLife));
    }
}
