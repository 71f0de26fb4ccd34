/*
 * Injects CartModule's package-private dependency fields through Dagger's members-injection
 * binding API. The linker calls attach first to look up one binding per field, plus one for
 * BaseModule's members. getDependencies then reports those bindings so the graph can link them.
 * Finally, injectMembers reads each binding's instance into the matching field and delegates to
 * the BaseModule binding.
 */
package com.amazon.now.react.modules;

import com.amazon.now.cart.CartController;
import com.amazon.now.react.ArgumentsWrapper;
import com.amazon.now.util.ReadableConverters;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for CartModule.
 */
public final class CartModule$$InjectAdapter extends Binding<CartModule> implements MembersInjector<CartModule> {

    /**
     * These stay null until the linker calls attach, and injectMembers dereferences them without
     * checks.
     */
    private Binding<CartController> cartController;
    private Binding<ReadableConverters> readableConverters;
    private Binding<ArgumentsWrapper> argumentsWrapper;
    private Binding<BaseModule> supertype;

    public CartModule$$InjectAdapter() {
        // A null provide key means this binding never constructs CartModule; it only fills the
        // fields of an instance created elsewhere with a ReactApplicationContext.
        super(null, "members/com.amazon.now.react.modules.CartModule", false, CartModule.class);
    }

    @Override
    public void attach(final Linker linker) {
        cartController = (Binding<CartController>) linker.requestBinding("com.amazon.now.cart.CartController", CartModule.class,
            getClass().getClassLoader());
        readableConverters = (Binding<ReadableConverters>) linker.requestBinding("com.amazon.now.util.ReadableConverters", CartModule.class,
            getClass().getClassLoader());
        argumentsWrapper = (Binding<ArgumentsWrapper>) linker.requestBinding("com.amazon.now.react.ArgumentsWrapper", CartModule.class,
            getClass().getClassLoader());
        // Passing false for mustHaveInjections lets BaseModule declare no injected fields of its
        // own.
        supertype = (Binding<BaseModule>) linker
            .requestBinding("members/com.amazon.now.react.modules.BaseModule", CartModule.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(cartController);
        injectMembersBindings.add(readableConverters);
        injectMembersBindings.add(argumentsWrapper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final CartModule object) {
        object.cartController = cartController.get();
        object.readableConverters = readableConverters.get();
        object.argumentsWrapper = argumentsWrapper.get();
        // Runs after the three assignments, so BaseModule's members are filled last.
        supertype.injectMembers(object);
    }
}
