/*
 * Bridges an Animator's listener callbacks to an AnimatorCallback: animation start calls
 * callback.start(), animation end calls callback.end(), and the animator argument is ignored.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimatorCallback callback;

    public AnimatorCallbackAdapter(AnimatorCallback animatorCallback) {
        callback = animatorCallback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        callback.end();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        callback.start();
    }
}
