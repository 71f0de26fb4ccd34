/*
 * Dagger binding that creates a SimilarProductsLoader and sets its ClientController field. The
 * controller binding is resolved by key in attach, and get builds the loader and copies the
 * current controller into it. That makes attach a prerequisite, because until it runs the binding
 * is null and injection would fail.
 */
package com.amazon.nowsearchabstractor.sims;

import com.amazon.nowsearchabstractor.client.ClientController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * DI adapter class that Dagger will use to help instantiate an instance of SimilarProductsLoader and injecting its members.
 */
public final class SimilarProductsLoader$$InjectAdapter extends Binding<SimilarProductsLoader> implements Provider<SimilarProductsLoader>, MembersInjector<SimilarProductsLoader> {
  private Binding<ClientController> clientController;

  /**
   * Binding keys for providing the type and for injecting its members.
   */
  public SimilarProductsLoader$$InjectAdapter() {
    super("com.amazon.nowsearchabstractor.sims.SimilarProductsLoader", "members/com.amazon.nowsearchabstractor.sims.SimilarProductsLoader", false, SimilarProductsLoader.class);
  }

  @Override public void attach(Linker linker) {
    clientController = (Binding<ClientController>) linker.requestBinding("com.amazon.nowsearchabstractor.client.ClientController", SimilarProductsLoader.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // A member dependency, because the controller is set on a field.
    injectMembersBindings.add(clientController);
  }

  @Override public SimilarProductsLoader get() {
    // The loader's constructor also injects itself through the graph controller; this step then
    // sets the field again.
    SimilarProductsLoader result = new SimilarProductsLoader();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SimilarProductsLoader object) {
    object.clientController = clientController.get();
  }
}
