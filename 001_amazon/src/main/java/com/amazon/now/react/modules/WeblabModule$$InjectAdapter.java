/*
 * Injects WeblabModule's weblabManager and then BaseModule's members through Dagger's binding API.
 * attach requests both bindings, and getDependencies returns them so the linker resolves them.
 * injectMembers sets the field before calling the supertype binding.
 */
package com.amazon.now.react.modules;

import com.amazon.now.weblab.WeblabManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for WeblabModule.
 */
public final class WeblabModule$$InjectAdapter extends Binding<WeblabModule> implements MembersInjector<WeblabModule> {

    private Binding<WeblabManager> weblabManager;
    private Binding<BaseModule> supertype;

    public WeblabModule$$InjectAdapter() {
        // The null provide key means this binding only injects into WeblabModule instances built
        // elsewhere.
        super(
            null,
            "members/com.amazon.now.react.modules.WeblabModule",
            false,
            WeblabModule.class
        );
    }

    @Override
    public void attach(final Linker linker) {
        weblabManager = (Binding<WeblabManager>) linker.requestBinding("com.amazon.now.weblab.WeblabManager",
            WeblabModule.class, getClass().getClassLoader());
        // Passing false for mustHaveInjections lets BaseModule declare no injected fields.
        supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule",
            WeblabModule.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(weblabManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final WeblabModule object) {
        object.weblabManager = weblabManager.get();
        // Supertype injection runs after weblabManager is assigned.
        supertype.injectMembers(object);
    }
}
