/*
 * Lets Dagger build a MetricEventParser and fill its public dcmManager field. attach looks up the
 * DCMManager binding and getDependencies reports it for members injection. get constructs a parser
 * and then injects it. attach must have run before get or injectMembers.
 */
package com.amazon.now.metrics;

import com.amazon.nowlogger.DCMManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link MetricEventParser}.
 */
public final class MetricEventParser$$InjectAdapter extends Binding<MetricEventParser> implements Provider<MetricEventParser>, MembersInjector<MetricEventParser> {
  /**
   * Stays null until attach has run, so injectMembers called before attach fails with a
   * NullPointerException.
   */
  private Binding<DCMManager> dcmManager;

  public MetricEventParser$$InjectAdapter() {
    super("com.amazon.now.metrics.MetricEventParser", "members/com.amazon.now.metrics.MetricEventParser", false, com.amazon.now.metrics.MetricEventParser.class);
  }

  @Override
  public void attach(Linker linker) {
    dcmManager = (Binding<DCMManager>) linker.requestBinding("com.amazon.nowlogger.DCMManager", com.amazon.now.metrics.MetricEventParser.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dcmManager);
  }

  @Override
  public MetricEventParser get() {
    com.amazon.now.metrics.MetricEventParser result = new com.amazon.now.metrics.MetricEventParser();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MetricEventParser object) {
    // The field is public on MetricEventParser, which lets this adapter assign it directly.
    object.dcmManager = dcmManager.get();
  }
}
