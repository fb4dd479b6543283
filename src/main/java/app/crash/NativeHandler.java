/*
 * The AtomicReference lets one thread set the component while others read it; it reads null until
 * set.
 */
package app.crash;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the native crash component; it stays empty until the component's provider resolves.
 */
public final class NativeHandler {
    public final AtomicReference<NativeCrashBridge> nativeComponent = new AtomicReference<>();
}
