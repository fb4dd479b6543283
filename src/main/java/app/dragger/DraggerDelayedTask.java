package app.dragger;

import com.github.ppamorim.dragger.DraggerView;

import motion.DraggerState;

public class DraggerDelayedTask implements Runnable {
	public final DraggerView view;

	public DraggerDelayedTask(final DraggerView view) {
		this.view = view;
	}

	/**
	 * Sets the end value to 0. The update task posts this 100 ms after its own run.
	 */
	@Override public void run() {
		DraggerState currentState = DraggerView.a(view);
		currentState.setEndValue(0);
	}
}
