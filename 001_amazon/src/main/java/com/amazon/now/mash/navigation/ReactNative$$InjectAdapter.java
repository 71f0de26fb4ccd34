/*
 * Dagger binding that builds ReactNative instances and fills their three injected fields. attach
 * looks up a binding for each field type by class-name key. getDependencies reports them as
 * member-injection needs, and get constructs an instance and then calls injectMembers. attach has
 * to run before get or injectMembers, because those read the bindings it stores.
 */
package com.amazon.now.mash.navigation;

import com.amazon.now.util.AppUtils;
import com.amazon.now.util.FileUtils;
import com.amazon.now.weblab.WeblabManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger InjectAdapter for ReactNative
 */
public final class ReactNative$$InjectAdapter extends Binding<ReactNative> implements Provider<ReactNative>, MembersInjector<ReactNative> {
	/**
	 * Each stays null until attach runs.
	 */
	private Binding<FileUtils> fileUtils;
	private Binding<WeblabManager> weblabManager;
	private Binding<AppUtils> appUtils;

	public ReactNative$$InjectAdapter() {
		// Provide key, members key, then false for the singleton flag, so each get returns a new
		// instance.
		super("com.amazon.now.mash.navigation.ReactNative", "members/com.amazon.now.mash.navigation.ReactNative", false, ReactNative.class);
	}

	@Override
	public void attach(Linker linker) {
		fileUtils = (Binding<FileUtils>) linker.requestBinding("com.amazon.now.util.FileUtils", ReactNative.class, getClass().getClassLoader());
		weblabManager = (Binding<WeblabManager>) linker.requestBinding("com.amazon.now.weblab.WeblabManager", ReactNative.class, getClass().getClassLoader());
		appUtils = (Binding<AppUtils>) linker.requestBinding("com.amazon.now.util.AppUtils", ReactNative.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All three go into the member set and none into getBindings, since ReactNative is built
		// with its no-argument constructor.
		injectMembersBindings.add(fileUtils);
		injectMembersBindings.add(weblabManager);
		injectMembersBindings.add(appUtils);
	}

	@Override
	public ReactNative get() {
		ReactNative result = new ReactNative();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ReactNative object) {
		// Each get call on a binding supplies the value; the fields are package-private in
		// ReactNative, which lets this class assign them.
		object.fileUtils = fileUtils.get();
		object.weblabManager = weblabManager.get();
		object.appUtils = appUtils.get();
	}
}
