/*
 * Adds and removes IncidentListener subscribers; both methods are annotated ThreadSafe.
 */
package com.amazon.geo.client.maps.realtime;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

public interface IncidentProvider {
    @ThreadSafe
    public void addIncidentListener(IncidentListener listener);

    @ThreadSafe
    public void removeIncidentListener(IncidentListener listener);
}
