/*
 * Listener contract with three callbacks: a start signal, a double progress value and a stop
 * signal.
 */
package app.dragger;

public interface DraggerCallback {
	void onStart();
	void onProgress(double progress);
	void onStop();
}
