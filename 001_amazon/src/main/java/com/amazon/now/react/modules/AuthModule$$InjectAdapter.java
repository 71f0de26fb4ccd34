/*
 * Performs members injection for AuthModule. attach resolves bindings for User, NowOAuthHelper,
 * SSO and BaseModule's members, and getDependencies lists all four so they are linked first.
 * injectMembers copies one value from each binding into the module's package-private fields, then
 * injects the BaseModule fields. With a null provide key and no Provider interface, this adapter
 * only injects an existing AuthModule and offers no way to construct one.
 */
package com.amazon.now.react.modules;

import com.amazon.now.NowOAuthHelper;
import com.amazon.now.account.SSO;
import com.amazon.now.account.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger injection adapter for {@link AuthModule}.
 */
public final class AuthModule$$InjectAdapter extends Binding<AuthModule> implements MembersInjector<AuthModule> {
  private Binding<User> user;
  private Binding<NowOAuthHelper> nowOAuthHelper;
  private Binding<SSO> sso;
  private Binding<BaseModule> supertype;

  public AuthModule$$InjectAdapter() {
    // The null first argument registers only the members key, matching the absence of a get
    // method.
    super(null, "members/com.amazon.now.react.modules.AuthModule", false, com.amazon.now.react.modules.AuthModule.class);
  }

  @Override
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.amazon.now.account.User", com.amazon.now.react.modules.AuthModule.class, getClass().getClassLoader());
    nowOAuthHelper = (Binding<NowOAuthHelper>) linker.requestBinding("com.amazon.now.NowOAuthHelper", com.amazon.now.react.modules.AuthModule.class, getClass().getClassLoader());
    sso = (Binding<SSO>) linker.requestBinding("com.amazon.now.account.SSO", com.amazon.now.react.modules.AuthModule.class, getClass().getClassLoader());
    supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule", com.amazon.now.react.modules.AuthModule.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(nowOAuthHelper);
    injectMembersBindings.add(sso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AuthModule object) {
    object.user = user.get();
    object.nowOAuthHelper = nowOAuthHelper.get();
    object.sso = sso.get();
    // Delegating to the BaseModule binding fills any @Inject fields declared on the superclass.
    supertype.injectMembers(object);
  }
}
