/*
 * Injects NavigationModule's navManager and then BaseModule's members through Dagger's binding
 * API. attach looks up both bindings from the linker, and getDependencies reports them for
 * linking. injectMembers assigns the NavManager instance before delegating to the supertype
 * binding.
 */
package com.amazon.now.react.modules;

import com.amazon.now.mash.navigation.NavManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for NavigationModule.
 */
public final class NavigationModule$$InjectAdapter extends Binding<NavigationModule> implements MembersInjector<NavigationModule> {

    private Binding<NavManager> navManager;
    private Binding<BaseModule> supertype;

    public NavigationModule$$InjectAdapter() {
        // A null provide key restricts this binding to filling the fields of a NavigationModule
        // created elsewhere.
        super(null,
              "members/com.amazon.now.react.modules.NavigationModule",
              false, NavigationModule.class);
    }

    @Override
    public void attach(final Linker linker) {
        navManager = (Binding<NavManager>) linker.requestBinding("com.amazon.now.mash.navigation.NavManager",
            NavigationModule.class, getClass().getClassLoader());
        // mustHaveInjections is false, so BaseModule need not declare injected fields.
        supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule",
            NavigationModule.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(navManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final NavigationModule object) {
        object.navManager = navManager.get();
        supertype.injectMembers(object);
    }
}
