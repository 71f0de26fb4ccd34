package com.amazon.geo.client.renderer;

import com.amazon.geo.client.maps.util.TimingStatistics;

/**
 * Provides statistics about the rendered events.
 */
public interface MapRendererStatistics {
    
    /**
     * Get information about display/render counts.
     */
    public TimingStatistics getDisplayFrequency();
    

    /**
     * Get information about frame counts.
     */
    public TimingStatistics getFrameFrequency();
    

    /**
     * Get information about the processing time.
     */
    public TimingStatistics getProcessTime();
    

    /**
     * Get information about the render time.
     */
    public TimingStatistics getRenderTime();
    
}
