/*
 * Fills the presenter's cartController from the dependency graph. attach looks up the
 * CartController binding through the Linker, getDependencies reports it as a members-injection
 * dependency, and injectMembers copies its current value into the field. attach must run before
 * injectMembers, or the binding is still null.
 */
package com.amazon.now.shopbyaisle;

import com.amazon.now.cart.CartController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ShopByAislePresenter>} implementation which injects
 * the fields of {@code ShopByAislePresenter} annotated with {@code @Inject}.
 */
public final class ShopByAislePresenter$$InjectAdapter extends Binding<ShopByAislePresenter> implements MembersInjector<ShopByAislePresenter> {
  private Binding<CartController> cartController;

  public ShopByAislePresenter$$InjectAdapter() {
    // A null provider key means this binding only injects into existing instances and never
    // creates one.
    super(null, "members/com.amazon.now.shopbyaisle.ShopByAislePresenter", NOT_SINGLETON, ShopByAislePresenter.class);
  }


  @Override
  public void attach(Linker linker) {
    cartController = (Binding<CartController>)linker.requestBinding("com.amazon.now.cart.CartController", ShopByAislePresenter.class, getClass().getClassLoader());
  }


  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(cartController);
  }


  @Override
  public void injectMembers(ShopByAislePresenter object) {
    object.cartController = cartController.get();
  }

}
