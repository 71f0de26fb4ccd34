/*
 * Dagger binding that creates ClickStreamMetricEventParser instances and sets their five injected
 * fields. attach resolves one binding per dependency, keyed by fully qualified class name.
 * getDependencies declares those bindings as member-injection dependencies, so the graph can check
 * and link them. get calls the no-argument constructor and then injectMembers, which copies each
 * binding's value into the matching package-private field. Both get and injectMembers expect
 * attach to have run first.
 */
package com.amazon.now.metrics;

import com.amazon.now.account.SSO;
import com.amazon.now.cookie.SessionHandler;
import com.amazon.now.util.ReadableConverters;
import com.amazon.nowlogger.DCMManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger InjectAdapter for ClickStreamMetricEventParser
 */
public final class ClickStreamMetricEventParser$$InjectAdapter extends Binding<ClickStreamMetricEventParser> implements Provider<ClickStreamMetricEventParser>, MembersInjector<ClickStreamMetricEventParser> {
	/**
	 * Filled by attach; until then each is null.
	 */
	private Binding<DCMManager> dcmManager;
	private Binding<MetricEventParser> metricEventParser;
	private Binding<SSO> sso;
	private Binding<SessionHandler> sessionHandler;
	private Binding<ReadableConverters> readableConverters;

	public ClickStreamMetricEventParser$$InjectAdapter() {
		// The false argument is the singleton flag, so the graph creates a fresh parser for each
		// request.
		super("com.amazon.now.metrics.ClickStreamMetricEventParser", "members/com.amazon.now.metrics.ClickStreamMetricEventParser", false, ClickStreamMetricEventParser.class);
	}

	@Override
	public void attach(Linker linker) {
		// The lookup order here differs from the declaration order above; that is harmless because
		// each result goes into its own field.
		sso = (Binding<SSO>) linker.requestBinding("com.amazon.now.account.SSO", ClickStreamMetricEventParser.class, getClass().getClassLoader());
		sessionHandler = (Binding<SessionHandler>) linker.requestBinding("com.amazon.now.cookie.SessionHandler", ClickStreamMetricEventParser.class, getClass().getClassLoader());
		metricEventParser = (Binding<MetricEventParser>) linker.requestBinding("com.amazon.now.metrics.MetricEventParser", ClickStreamMetricEventParser.class, getClass().getClassLoader());
		dcmManager = (Binding<DCMManager>) linker.requestBinding("com.amazon.nowlogger.DCMManager", ClickStreamMetricEventParser.class, getClass().getClassLoader());
		readableConverters = (Binding<ReadableConverters>) linker.requestBinding("com.amazon.now.util.ReadableConverters", ClickStreamMetricEventParser.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// None is added to getBindings, because construction itself takes no arguments.
		injectMembersBindings.add(sso);
		injectMembersBindings.add(sessionHandler);
		injectMembersBindings.add(metricEventParser);
		injectMembersBindings.add(dcmManager);
		injectMembersBindings.add(readableConverters);
	}

	@Override
	public ClickStreamMetricEventParser get() {
		ClickStreamMetricEventParser result = new ClickStreamMetricEventParser();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ClickStreamMetricEventParser object) {
		// Assigns straight into the parser's fields, so they must stay non-private and keep these
		// names and types.
		object.sso = sso.get();
		object.sessionHandler = sessionHandler.get();
		object.metricEventParser = metricEventParser.get();
		object.dcmManager = dcmManager.get();
		object.readableConverters = readableConverters.get();
	}
}
