/*
 * Performs members injection for BottomSheetModule. attach resolves the ReadableConverters and
 * BottomSheetHelper bindings plus the members binding for BaseModule, and getDependencies reports
 * all three so the linker prepares them before injection. injectMembers sets the converter and
 * helper fields, then hands the object to the BaseModule binding for the superclass fields. The
 * null provide key means this adapter only injects an existing module and cannot construct one,
 * and attach must have run before injectMembers.
 */
package com.amazon.now.react.modules;

import com.amazon.now.util.BottomSheetHelper;
import com.amazon.now.util.ReadableConverters;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injection adapter for {@link BottomSheetModule}.
 */
public final class BottomSheetModule$$InjectAdapter extends Binding<BottomSheetModule> implements MembersInjector<BottomSheetModule> {
  private Binding<ReadableConverters> readableConverters;
  private Binding<BottomSheetHelper> bottomSheetHelper;
  private Binding<BaseModule> supertype;

  public BottomSheetModule$$InjectAdapter() {
    super(null, "members/com.amazon.now.react.modules.BottomSheetModule", false, com.amazon.now.react.modules.BottomSheetModule.class);
  }

  @Override
  public void attach(Linker linker) {
    readableConverters = (Binding<ReadableConverters>) linker.requestBinding("com.amazon.now.util.ReadableConverters", com.amazon.now.react.modules.BottomSheetModule.class, getClass().getClassLoader());
    bottomSheetHelper = (Binding<BottomSheetHelper>) linker.requestBinding("com.amazon.now.util.BottomSheetHelper", com.amazon.now.react.modules.BottomSheetModule.class, getClass().getClassLoader());
    // The members/ key selects injection of BaseModule's fields, not a provider of BaseModule
    // instances.
    supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule", com.amazon.now.react.modules.BottomSheetModule.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(readableConverters);
    injectMembersBindings.add(bottomSheetHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BottomSheetModule object) {
    // Both fields are package-private in BottomSheetModule, which lets this adapter in the same
    // package assign them directly.
    object.readableConverters = readableConverters.get();
    object.bottomSheetHelper = bottomSheetHelper.get();
    supertype.injectMembers(object);
  }
}
