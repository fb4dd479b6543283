/*
 * One shared single-thread executor, so background report tasks run one at a time in the order
 * they are submitted.
 */
package app.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executor that background report work runs on.
 */
public final class BackgroundExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundExecutors() {
    }
}
