/*
 * Runnable that snaps the view's spring to 1 and leaves it at rest there; when animateOnInflate is
 * set, it then posts DraggerDelayedTask 100 ms later so the spring animates back toward 0.
 */
package app.dragger;

import android.os.Handler;

import com.github.ppamorim.dragger.DraggerView;

import com.facebook.rebound.Spring;

public class DraggerUpdateTask implements Runnable {
	public final DraggerView view;

	public DraggerUpdateTask(final DraggerView view) {
		this.view = view;
	}

	@Override public void run() {

		Spring spring = DraggerView.springOf(view);

		spring.setCurrentValue(1);

		// Bring the state to rest at its current position.
		spring.setAtRest();

		if (view.animateOnInflate) {
			new Handler().postDelayed(new DraggerDelayedTask(view), 100);
		}
	}
}
