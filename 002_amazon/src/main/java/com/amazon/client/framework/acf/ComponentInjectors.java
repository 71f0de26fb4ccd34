package com.amazon.client.framework.acf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Runs the {@link ComponentInjector}s that the manifest names for an application, activity or
 * service. The meta-data entry named {@link #META_DATA_INJECTORS} of that manifest element holds
 * the injector class names, separated by commas; each is built with the context and its
 * {@link ComponentInjector#onInject} runs, in that order, with the context's registry and the
 * element's meta-data.
 */
public final class ComponentInjectors {
    /**
     * Name of the meta-data entry listing the injectors of an application, activity or service.
     */
    private static final String META_DATA_INJECTORS = ComponentInjector.class.getName();

    private ComponentInjectors() {
    }

    /**
     * Runs the injectors of a componentized application, activity or service.
     *
     * @param context the application, activity or service
     */
    public static void injectComponents(final Context context) {
        injectComponents(context, null);
    }

    /**
     * Runs the injectors of a componentized application, activity or service.
     *
     * @param context the application, activity or service
     * @param args added to the meta-data given to the injectors (e.g. an activity's saved state)
     */
    public static void injectComponents(final Context context, final Bundle args) {
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            metaData = args;
        } else if (args != null) {
            metaData = new Bundle(metaData);
            metaData.putAll(args);
        }
        if (metaData != null) {
            inject(context.getClassLoader(), context, Components.required(context, ComponentRegistry.class),
                    metaData.getString(META_DATA_INJECTORS), metaData);
        }
    }

    /**
     * Builds each injector named and runs it.
     *
     * @param classLoader the class loader of the injector classes
     * @param context the context the injectors are built with
     * @param registry the registry they register into
     * @param classNames injector class names separated by commas, or null for none
     * @param args the arguments given to the injectors
     */
    public static void inject(final ClassLoader classLoader, final Context context,
            final ComponentRegistry registry,
            final String classNames, final Bundle args) {
        if (classNames == null) {
            return;
        }
        for (String className : classNames.split(",")) {
            className = className.trim();
            if (className.isEmpty()) {
                continue;
            }
            final ComponentInjector injector;
            try {
                injector = Class.forName(className, true, classLoader)
                        .asSubclass(ComponentInjector.class)
                        .getConstructor(Context.class)
                        .newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot create component injector " + className, e);
            }
            injector.onInject(registry, args);
        }
    }

    /**
     * @return the meta-data of the manifest element of the context, or null
     */
    private static Bundle getMetaData(final Context context) {
        final PackageManager pm = context.getPackageManager();
        final PackageItemInfo info;
        try {
            if (context instanceof Activity) {
                info = pm.getActivityInfo(((Activity) context).getComponentName(),
                        PackageManager.GET_META_DATA);
            } else if (context instanceof Service) {
                info = pm.getServiceInfo(new ComponentName(context, context.getClass()),
                        PackageManager.GET_META_DATA);
            } else {
                info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return info.metaData;
    }
}
