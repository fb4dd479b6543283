/*
 * Runnable that sets the view's spring end value to 0, so the spring animates from its current
 * value toward 0.
 */
package app.dragger;

import com.github.ppamorim.dragger.DraggerView;

import com.facebook.rebound.Spring;

public class DraggerDelayedTask implements Runnable {
	public final DraggerView view;

	public DraggerDelayedTask(final DraggerView view) {
		this.view = view;
	}

	@Override public void run() {
		Spring spring = DraggerView.springOf(view);
		spring.setEndValue(0);
	}
}
