/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties class through
 * reflection, with typed getters for string, int, long and boolean values. Each getter passes a
 * method name, the key and a default to getPropertyForType, which fetches the reflected Method
 * through getMethod and invokes it statically. getMethod caches one Future per method name in a
 * shared concurrent map, so concurrent first callers wait for a single lookup instead of repeating
 * it.
 */
package com.amazon.geo.client.maps.util;

import com.amazon.client.framework.acf.annotations.ThreadSafe;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

@ThreadSafe
public class SystemProperties
{

    private static final Class<?> sSystemProperties;
    static
    {
        Class<?> c;
        try
        {
            // A missing class becomes an unchecked exception here, so the first use of
            // SystemProperties on such a runtime fails with an ExceptionInInitializerError
            // wrapping it.
            c = Class.forName("android.os.SystemProperties");
        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        sSystemProperties = c;
    }

    private static final String GET_STRING = "get";
    private static final String GET_INT = "getInt";
    private static final String GET_LONG = "getLong";
    private static final String GET_BOOLEAN = "getBoolean";

    /**
     * Parameter signatures keyed by method name pick the overload to reflect; for example "getInt"
     * resolves getInt(String, int), which matches the boxed int default passed at invoke time.
     */
    private static final Map<String, Class<?>[]> sParameters = new HashMap<String, Class<?>[]>();
    static
    {
        sParameters.put(GET_STRING, new Class<?>[] { String.class, String.class });
        sParameters.put(GET_INT, new Class<?>[] { String.class, int.class });
        sParameters.put(GET_LONG, new Class<?>[] { String.class, long.class });
        sParameters.put(GET_BOOLEAN, new Class<?>[] { String.class, boolean.class });
    }

    /**
     * Holds Futures rather than Methods so a caller arriving during a lookup blocks on that
     * lookup's result.
     */
    private static ConcurrentMap<String, Future<Method>> sMethods = new ConcurrentHashMap<String, Future<Method>>();

    public static final String LSEL_ENABLE_LOGS = "log.tag.maps.lbl.logs.enable";
    public static final String LSEL_PROFILE_PATTERN = "log.tag.maps.lbl.profilepattern";
    public static final String LSEL_TYPEMASK = "log.tag.maps.lbl.typemask";
    public static final String LSEL_ENABLE_ADB = "log.tag.maps.lbl.adb.enable";

    /**
     * Calls android.os.SystemProperties.get(key, "") using reflection.
     */
    public static String get(String key)
    {
        return getPropertyForType(GET_STRING, key, "");
    }

    /**
     * Calls android.os.SystemProperties.get(key, defValue) using reflection.
     */
    public static String get(String key, String defValue)
    {
        return getPropertyForType(GET_STRING, key, defValue);
    }

    /**
     * Calls android.os.SystemProperties.getInt(key, defValue) using reflection.
     */
    public static int getInt(String key, int defValue)
    {
        // T is inferred as Integer from the autoboxed default, so the reflected result is unboxed
        // here.
        return getPropertyForType(GET_INT, key, defValue).intValue();
    }

    /**
     * Calls android.os.SystemProperties.getLong(key, defValue) using reflection.
     */
    public static long getLong(String key, long defValue)
    {
        return getPropertyForType(GET_LONG, key, defValue).longValue();
    }

    /**
     * Calls android.os.SystemProperties.getBoolean(key, defValue) using reflection.
     */
    public static boolean getBoolean(String key, boolean defValue)
    {
        return getPropertyForType(GET_BOOLEAN, key, defValue).booleanValue();
    }

    private static Method getMethod(String key) throws InterruptedException
    {
        Future<Method> f = sMethods.get(key);
        if (f == null)
        {
            FutureTask<Method> future = new FutureTask<Method>(new SystemProperties.MethodMaker(key));
            // Only the thread whose task wins putIfAbsent runs it; a losing thread gets the
            // winner's future back in f and waits on it below.
            f = sMethods.putIfAbsent(key, future);
            if (f == null)
            {
                f = future;
                future.run();
            }
        }
        try
        {
            return f.get(); // from cache, or blocks if it's not created yet
        }
        catch (CancellationException ce)
        {
            // remove(key, f) drops the mapping only if it still holds this same future, letting a
            // later call build a fresh one.
            sMethods.remove(key, f);
            return null;
        }
        catch (ExecutionException ee)
        {
            // A NoSuchMethodException from MethodMaker arrives wrapped in ExecutionException and
            // is rethrown with its original cause; the failed future stays cached, so later calls
            // for that name fail the same way.
            throw new RuntimeException(ee.getCause());
        }
    }

    private static class MethodMaker implements Callable<Method>
    {
        private final String mKey;

        public MethodMaker(String key)
        {
            mKey = key;
        }

        @Override
        public Method call() throws NoSuchMethodException
        {
            // A name with no entry yields null, which getDeclaredMethod treats as an empty
            // parameter list.
            Class<?>[] params = sParameters.get(mKey);
            return sSystemProperties.getDeclaredMethod(mKey, params);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T getPropertyForType(String method, String key, T defValue)
    {
        Object returnValue = null;

        try
        {
            Method methodToCall = getMethod(method);
            returnValue = methodToCall.invoke(null, key, defValue);
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return (T) returnValue;
    }

}
