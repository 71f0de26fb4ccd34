package com.amazon.now.mash.navigation;

import java.util.Collections;
import java.util.List;

/**
 * A route of routes.json: the React component that shows the URLs its regular expressions match.
 * Lists the file leaves out read as empty.
 */
public class ReactRoute {

    private String componentName;

    private List<String> platforms = Collections.emptyList();

    private List<String> urlRegex = Collections.emptyList();

    private List<String> weblabNames = Collections.emptyList();

    private boolean debug;

    public String getComponentName() {
        return componentName;
    }

    /**
     * The platforms the route is for; empty for all of them.
     */
    public List<String> getPlatforms() {
        return platforms;
    }

    public List<String> getUrlRegex() {
        return urlRegex;
    }

    /**
     * The weblabs that must not be in control treatment for the route to apply.
     */
    public List<String> getWeblabNames() {
        return weblabNames;
    }

    /**
     * Whether the route applies to debug builds only.
     */
    public boolean isDebug() {
        return debug;
    }
}
