/*
 * Creates and injects ReadableConverters for the dependency graph. attach resolves the
 * ArgumentsWrapper binding, and getDependencies lists it for members injection. get builds a new
 * instance and fills its argumentsWrapper, while injectMembers does the same filling on an
 * existing instance.
 */
package com.amazon.now.util;

import com.amazon.now.react.ArgumentsWrapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ReadableConverters>} implementation which creates new
 * instances via the default constructor of {@code ReadableConverters} and
 * injects its fields annotated with {@code @Inject}.
 */
public final class ReadableConverters$$InjectAdapter extends Binding<ReadableConverters> implements Provider<ReadableConverters>, MembersInjector<ReadableConverters> {
  private Binding<ArgumentsWrapper> argumentsWrapper;

  public ReadableConverters$$InjectAdapter() {
    super("com.amazon.now.util.ReadableConverters", "members/com.amazon.now.util.ReadableConverters", NOT_SINGLETON, ReadableConverters.class);
  }


  @Override
  public void attach(Linker linker) {
    argumentsWrapper = (Binding<ArgumentsWrapper>)linker.requestBinding("com.amazon.now.react.ArgumentsWrapper", ReadableConverters.class, getClass().getClassLoader());
  }


  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(argumentsWrapper);
  }


  @Override
  public ReadableConverters get() {
    // The constructor already calls DaggerGraphController.inject, so an instance made here has
    // argumentsWrapper set twice; NOT_SINGLETON means each get returns a fresh object.
    ReadableConverters result = new ReadableConverters();
    injectMembers(result);
    return result;
  }


  @Override
  public void injectMembers(ReadableConverters object) {
    object.argumentsWrapper = argumentsWrapper.get();
  }

}
