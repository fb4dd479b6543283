/*
 * Each run shows one of two drawables in the fragment's demiImage and inverts the fragment's
 * active flag, so successive runs alternate the two images. After each run it reposts itself on
 * the fragment's handler. The fragment owns both the active flag and the binding, and this
 * runnable reads and writes them on every tick. Failures during the swap do not stop the loop: an
 * Exception is swallowed and the runnable reposted, while any other Throwable is reposted and then
 * rethrown.
 */
package app.led;

import android.os.Handler;

import com.dalnolio.iled.android.R;
import databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class BlinkRunnable implements Runnable {
    public final LedSettingsFragment fragment;

    public BlinkRunnable(LedSettingsFragment ledSettingsFragment) {
        this.fragment = ledSettingsFragment;
    }

    // Swaps the two light images and reschedules itself every 500 ms.
    @Override
    public void run() {
        LedSettingsFragment fragment;
        Handler handler;
        try {
            LedSettingsFragment current = this.fragment;
            // active true shows denhau1 and the flip below makes the next run show denhau2.
            if (current.active) {
                FragmentHomeBinding binding = current.binding;
                if (binding == null) {
                    // This throws a RuntimeException, which the Exception handler below catches
                    // and reposts, so the loop keeps retrying until binding is set.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.demiImage.setImageResource(R.drawable.denhau1);
            } else {
                FragmentHomeBinding binding = current.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.demiImage.setImageResource(R.drawable.denhau2);
            }
            fragment = this.fragment;
            // The flag is flipped only after a successful image swap, so a failed run retries the
            // same image next time.
            fragment.active = !fragment.active;
        } catch (Exception e) {
            // Unlike the normal path, this reposts without flipping active and returns at once.
            handler = this.fragment.getHandler();
            if (handler != null) {
                handler.postDelayed(this, 500L);
                return;
            }
            return;
        } catch (Throwable e) {
            Handler retryHandler = this.fragment.getHandler();
            if (retryHandler != null) {
                retryHandler.postDelayed(this, 500L);
            }
            // Errors are still rescheduled before being rethrown, so the blink loop survives past
            // this throw if the handler exists.
            throw e;
        }
        handler = fragment.getHandler();
        // A null handler means the runnable is not reposted, so blinking stops.
        if (handler == null) {
            return;
        }
        handler.postDelayed(this, 500L);
    }
}
