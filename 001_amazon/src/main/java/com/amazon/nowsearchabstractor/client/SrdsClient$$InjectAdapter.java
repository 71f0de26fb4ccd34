/*
 * Dagger binding that builds a SrdsClient and fills its two configuration-manager fields. The
 * linker first resolves both bindings in attach, and get then creates the client and copies the
 * current values into the package-private fields. The ordering matters, because get and
 * injectMembers read bindings that stay null until attach has run.
 */
package com.amazon.nowsearchabstractor.client;

import com.amazon.searchapp.retailsearch.client.SrdsConfigurationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * DI adapter class that Dagger will use to help instantiate an instance of SrdsClient and injecting its members.
 */
public final class SrdsClient$$InjectAdapter extends Binding<SrdsClient> implements Provider<SrdsClient>, MembersInjector<SrdsClient> {
  /**
   * Resolved in attach; get on it yields the manager that is written into the client.
   */
  private Binding<SrdsConfigurationManager> srdsConfigurationManager;
  private Binding<SearchConfigurationManager> searchConfigurationManager;

  public SrdsClient$$InjectAdapter() {
    super("com.amazon.nowsearchabstractor.client.SrdsClient", "members/com.amazon.nowsearchabstractor.client.SrdsClient", false, SrdsClient.class);
  }

  /**
   * Looks up each dependency by its key string, so renaming the class breaks the lookup.
   */
  @Override public void attach(Linker linker) {
    srdsConfigurationManager = (Binding<SrdsConfigurationManager>) linker.requestBinding("com.amazon.searchapp.retailsearch.client.SrdsConfigurationManager", SrdsClient.class, getClass().getClassLoader());
    searchConfigurationManager = (Binding<SearchConfigurationManager>) linker.requestBinding("com.amazon.nowsearchabstractor.client.SearchConfigurationManager", SrdsClient.class, getClass().getClassLoader());
  }

  /**
   * Both are listed as member-injection dependencies because they are set on fields, not passed to
   * a constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(srdsConfigurationManager);
    injectMembersBindings.add(searchConfigurationManager);
  }

  /**
   * Uses the no-argument constructor and then injects, so any constructor logic that reads the
   * fields runs before this step sets them.
   */
  @Override public SrdsClient get() {
    SrdsClient result = new SrdsClient();
    injectMembers(result);
    return result;
  }

  /**
   * Overwrites whatever values the fields already hold.
   */
  @Override public void injectMembers(SrdsClient object) {
    object.srdsConfigurationManager = srdsConfigurationManager.get();
    object.searchConfigurationManager = searchConfigurationManager.get();
  }
}
