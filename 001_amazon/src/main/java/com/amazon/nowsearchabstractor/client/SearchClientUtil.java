/*
 * Runs retail search service calls off the caller's thread by wrapping each call's execute in a
 * task and submitting it to one shared pool that is built on first use. Callers get the same call
 * object straight back, so results reach them only through the call's own listener, and failures
 * are logged rather than thrown.
 */
package com.amazon.nowsearchabstractor.client;

import com.amazon.nowlogger.search.AppLog;
import com.amazon.nowlogger.search.MessageLogger;
import com.amazon.searchapp.retailsearch.client.RetailSearchServiceCall;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchClientUtil {
    private static final MessageLogger log = AppLog.getLog(SearchClientUtil.class);

    /**
     * Stays null until the first request and is then reused for every later request.
     */
    private static ExecutorService executorService;

    /**
     * Executes service call on a background thread
     */
    public static RetailSearchServiceCall<?> executeRequest(final RetailSearchServiceCall<?> searchCall) {
        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        searchCall.execute();
                    } catch (IOException e) {
                        log.error("Failed to execute service call", e);
                    }
                }
            };
            // Submission can throw, so the outer catch logs it and the method still returns the
            // call.
            execute(task);
        } catch (Exception e) {
            log.error("Failed to execute", e);
        }
        // Returned at once, usually before the background execute has finished.
        return searchCall;
    }

    private static void execute(Runnable runnable) {
        getExecutorService().submit(runnable);
    }

    /**
     * Synchronized so that concurrent first requests cannot each build a pool.
     */
    private synchronized static ExecutorService getExecutorService() {
        if (executorService != null) {
            return executorService;
        }
        // Ten threads at most; the unbounded queue holds extra tasks, so the pool never grows past
        // ten and never rejects for capacity.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 15000L, TimeUnit.MILLISECONDS,
                                                             new LinkedBlockingQueue<Runnable>());
        // Lets idle threads, core ones included, end after 15 seconds so an unused pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        executorService = executor;
        return executorService;
    }
}
