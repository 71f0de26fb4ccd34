// Stand-in for the client-metrics library's clickstream page description (outside code, not served by any registry).
package com.amazon.client.metrics.thirdparty.clickstream;

/**
 * The page a clickstream event happened on.
 */
public class UsageInfo {
    private final String mPageType;
    private final String mHitType;
    private final String mTeamName;
    private final String mSiteVariant;
    private String mPageAction;
    private String mSubPageType;

    public UsageInfo(String pageType, String hitType, String teamName, String siteVariant) {
        mPageType = pageType;
        mHitType = hitType;
        mTeamName = teamName;
        mSiteVariant = siteVariant;
    }

    public void setPageAction(String pageAction) {
        mPageAction = pageAction;
    }

    public void setSubPageType(String subPageType) {
        mSubPageType = subPageType;
    }

    @Override
    public String toString() {
        return "pageType=" + mPageType + ",hitType=" + mHitType + ",teamName=" + mTeamName
                + ",siteVariant=" + mSiteVariant + ",pageAction=" + mPageAction
                + ",subPageType=" + mSubPageType;
    }
}
