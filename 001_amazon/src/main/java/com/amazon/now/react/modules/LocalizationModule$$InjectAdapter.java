/*
 * Fills LocalizationModule's localeManager and appUtils fields, then BaseModule's injected
 * members, through Dagger's binding API. attach must run first to look up the three bindings from
 * the linker. getDependencies reports them so the graph can link them, and injectMembers copies
 * each binding's instance into the module.
 */
package com.amazon.now.react.modules;

import com.amazon.now.location.LocaleManager;
import com.amazon.now.util.AppUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for LocalizationModule.
 */
public final class LocalizationModule$$InjectAdapter extends Binding<LocalizationModule> implements MembersInjector<LocalizationModule> {

    private Binding<LocaleManager> localeManager;
    private Binding<AppUtils> appUtils;
    private Binding<BaseModule> supertype;

    public LocalizationModule$$InjectAdapter() {
        // The null provide key means this binding only injects fields into LocalizationModule
        // instances built elsewhere and never creates one.
        super(null,
              "members/com.amazon.now.react.modules.LocalizationModule",
              false, LocalizationModule.class);
    }

    @Override public void attach(final Linker linker) {
        localeManager = (Binding<LocaleManager>) linker.requestBinding("com.amazon.now.location.LocaleManager",
            LocalizationModule.class, getClass().getClassLoader());
        appUtils = (Binding<AppUtils>) linker.requestBinding("com.amazon.now.util.AppUtils",
            LocalizationModule.class, getClass().getClassLoader());
        // The false argument lets BaseModule have no injected fields of its own.
        supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule",
            LocalizationModule.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(localeManager);
        injectMembersBindings.add(appUtils);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final LocalizationModule object) {
        object.localeManager = localeManager.get();
        object.appUtils = appUtils.get();
        // BaseModule's members are injected after this class's own two fields.
        supertype.injectMembers(object);
    }
}
