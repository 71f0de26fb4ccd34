/*
 * Injects MetricLoggerModule's DCMManager and its two event parsers, then BaseModule's members,
 * using Dagger's members-injection bindings. The linker calls attach to request one binding per
 * field. getDependencies hands the four bindings back so they are linked before use. injectMembers
 * then reads an instance from each binding into the module's package-private fields.
 */
package com.amazon.now.react.modules;

import com.amazon.now.metrics.ClickStreamMetricEventParser;
import com.amazon.now.metrics.MetricEventParser;
import com.amazon.nowlogger.DCMManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injection binding for MetricLoggerModule.
 */
public final class MetricLoggerModule$$InjectAdapter extends Binding<MetricLoggerModule> implements MembersInjector<MetricLoggerModule> {

    /**
     * Each field stays null until attach runs, and injectMembers dereferences all four without
     * checks.
     */
    private Binding<DCMManager> dcmManager;
    private Binding<MetricEventParser> metricEventParser;
    private Binding<ClickStreamMetricEventParser> clickStreamMetricEventParser;
    private Binding<BaseModule> supertype;

    public MetricLoggerModule$$InjectAdapter() {
        // With a null provide key this binding cannot build the module; it only completes one
        // created with a ReactApplicationContext.
        super(null,
              "members/com.amazon.now.react.modules.MetricLoggerModule",
              false, MetricLoggerModule.class);
    }

    @Override public void attach(final Linker linker) {
        dcmManager = (Binding<DCMManager>) linker.requestBinding("com.amazon.nowlogger.DCMManager",
            MetricLoggerModule.class, getClass().getClassLoader());
        metricEventParser = (Binding<MetricEventParser>) linker.requestBinding("com.amazon.now.metrics.MetricEventParser",
            MetricLoggerModule.class, getClass().getClassLoader());
        clickStreamMetricEventParser = (Binding<ClickStreamMetricEventParser>) linker.requestBinding("com.amazon.now.metrics.ClickStreamMetricEventParser",
            MetricLoggerModule.class, getClass().getClassLoader());
        // Requested with mustHaveInjections false, so BaseModule may have no injected fields; the
        // class loader of this adapter is passed for the lookup.
        supertype = (Binding<BaseModule>) linker.requestBinding("members/com.amazon.now.react.modules.BaseModule",
            MetricLoggerModule.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dcmManager);
        injectMembersBindings.add(metricEventParser);
        injectMembersBindings.add(clickStreamMetricEventParser);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(final MetricLoggerModule object) {
        object.dcmManager = dcmManager.get();
        object.metricEventParser = metricEventParser.get();
        object.clickStreamMetricEventParser = clickStreamMetricEventParser.get();
        // Delegates last, so the subclass fields are already set when BaseModule's bindings run.
        supertype.injectMembers(object);
    }
}
