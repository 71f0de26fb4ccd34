package com.amazon.geo.client.maps;

import com.amazon.client.framework.acf.ApplicationMetricEvent;
import com.amazon.client.framework.acf.annotations.RegisteredComponent;

@RegisteredComponent(value=PolarisComponentNames.APPCOMPONENT_SESSION_METRICS_MANAGER)
public interface SessionMetricsManagerInterface {
  /**
   * Counts in whole days since the first recorded session.
   */
  public long getDaysSinceFirstSession();
  public void addSessionListener(SessionListener listener);
  public void removeSessionListener(SessionListener listener);
  public ApplicationMetricEvent getMetricEvent();

  // Adds a counter for keeping track of data before the session starts
  public void addCounter(final String name, final double value);

  // Increments a Counter for keeping track of data outside of a session
  public void incrementCounter(final String name, final double value);

  // Add a timer for keeping track of time elapsed between session start and stop times
  public void addTimer(final String name, final double duration);

  // Start counting seconds since startTimer() was last called
  public void startTimer(final String name);

  // Stop counting seconds for a timer and add it to the counter
  public void stopTimer(final String name);

 // Remove a timer elapsed time between session start and stop
  public void removeTimer(final String name);

  /**
   * Listeners are notified when a session starts and when it stops, and each call receives the
   * manager.
   */
  public static interface SessionListener {
    public void onSessionStart(SessionMetricsManagerInterface manager);
    public void onSessionStop(SessionMetricsManagerInterface manager);
  }
}
