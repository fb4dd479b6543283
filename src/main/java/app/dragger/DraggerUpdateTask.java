package app.dragger;

import android.os.Handler;

import com.github.ppamorim.dragger.DraggerView;

import motion.DraggerBehavior;
import motion.DraggerState;

public class DraggerUpdateTask implements Runnable {
	public final DraggerView view;

	public DraggerUpdateTask(final DraggerView view) {
		this.view = view;
	}

	@Override public void run() {

		DraggerState currentState = DraggerView.a(view);

		// Start value and position are set to 1 before the listeners run, so they see the new
		// value.
		currentState.startValue = 1;
		currentState.current.position = 1;
		currentState.system.activate(currentState.id);

		for (DraggerBehavior behavior : currentState.listeners) {
			behavior.onUpdate(currentState);
		}

		// Bring the state to rest at its current position.
		currentState.endValue = currentState.current.position;
		currentState.temp.position = currentState.endValue;
		currentState.current.velocity = 0;
		currentState.endValue = currentState.current.position;
		currentState.temp.position = currentState.endValue;
		currentState.current.velocity = 0;

		if (view.j) {
			// After 100 ms the delayed task sets the end value back to 0.
			new Handler().postDelayed(new DraggerDelayedTask(view), 100);
		}
	}
}
