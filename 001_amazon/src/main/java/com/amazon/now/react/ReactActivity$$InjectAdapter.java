/*
 * Injects a ReactActivity for Dagger. attach resolves the ReactInstanceManager binding and the
 * members binding of BaseActivity. getDependencies lists both so the linker links them first.
 * injectMembers sets the activity's own field and then lets the BaseActivity binding fill the
 * inherited fields. get builds an activity with its constructor and injects it.
 */
package com.amazon.now.react;

import com.amazon.now.BaseActivity;
import com.facebook.react.ReactInstanceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger injection adapter for {@link ReactActivity}.
 */
public final class ReactActivity$$InjectAdapter extends Binding<ReactActivity> implements Provider<ReactActivity>, MembersInjector<ReactActivity> {
  private Binding<ReactInstanceManager> reactInstanceManager;
  private Binding<BaseActivity> supertype;

  public ReactActivity$$InjectAdapter() {
    super("com.amazon.now.react.ReactActivity", "members/com.amazon.now.react.ReactActivity", false, com.amazon.now.react.ReactActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    reactInstanceManager = (Binding<ReactInstanceManager>) linker.requestBinding("com.facebook.react.ReactInstanceManager", com.amazon.now.react.ReactActivity.class, getClass().getClassLoader());
    // The members/ key selects injection of BaseActivity's fields, not a provider of BaseActivity
    // instances.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.amazon.now.BaseActivity", com.amazon.now.react.ReactActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(reactInstanceManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReactActivity get() {
    com.amazon.now.react.ReactActivity result = new ReactActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReactActivity object) {
    object.reactInstanceManager = reactInstanceManager.get();
    // Delegates the inherited @Inject fields to the BaseActivity binding; without this call those
    // fields stay unset.
    supertype.injectMembers(object);
  }
}
