/*
 * Counted progress dialog for one activity. The first show request posts the show action and later
 * ones only raise a counter; a hide resets the counter and posts the hide action after 300 ms. A
 * show arriving during that delay removes the pending hide, so the dialog is not hidden and shown
 * again. Both entry points do nothing while the activity is not active, and the static accessors
 * let the helper runnables read the activity, message and flags and open the dialog.
 */
package ch.datatrans.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

final class ProgressController {
	private final CharSequence message;
	private final Activity activity;
	private boolean visible;
	/**
	 * Show calls since the last hide; zero means none are outstanding.
	 */
	private int pendingCount;
	private boolean showing;
	private ProgressDialog dialog;
	private Handler handler;
	private Runnable hideAction = new HideProgressTask(this);
	private Runnable showAction = new DeferredRunner(this);

	ProgressController(Activity activity, CharSequence message) {
		this.message = message;
		this.activity = activity;
		this.handler = new Handler();
	}

	private void showDialog(Context context, CharSequence text) {
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	static void openDialog(ProgressController controller, Context context, CharSequence text) {
		controller.showDialog(context, text);
	}

	static boolean isVisible(ProgressController controller) {
		return controller.visible;
	}

	static boolean setVisible(ProgressController controller, boolean visible) {
		controller.visible = visible;
		return visible;
	}

	static boolean isShowing(ProgressController controller) {
		return controller.showing;
	}

	static Activity getActivity(ProgressController controller) {
		return controller.activity;
	}

	static CharSequence getMessage(ProgressController controller) {
		return controller.message;
	}

	// True while the activity is neither destroyed nor going away.
	private boolean isActive() {
		boolean destroyed;
		if (Build.VERSION.SDK_INT >= 17) {
			destroyed = activity.isDestroyed();
			// When controlFlag is nonzero, the finishing or config-change check replaces the
			// isDestroyed result.
			if (PaymentConstants.controlFlag != 0) {
				destroyed = activity.isChangingConfigurations() || activity.isFinishing();
			}
		} else {
			destroyed = activity.isChangingConfigurations() || activity.isFinishing();
		}
		return !destroyed;
	}

	private synchronized void scheduleHide() {
		// A hide with nothing outstanding does nothing; one hide clears all stacked shows, so
		// three shows then one hide leave the count at 0.
		if (pendingCount > 0) {
			pendingCount = 0;
			showing = false;
			// The delay gives a following show time to remove this callback before it fires.
			handler.postDelayed(hideAction, 300L);
		}
	}

	private synchronized void scheduleShow() {
		// Removing a pending hide first keeps a show that follows a hide from being undone 300 ms
		// later.
		handler.removeCallbacks(hideAction);
		if (pendingCount == 0) {
			showing = true;
			handler.post(showAction);
		}
		pendingCount++;
	}

	synchronized void dismiss() {
		ProgressDialog current = this.dialog;
		showing = false;
		if (current != null) {
			current.dismiss();
		}
	}

	void show() {
		if (isActive()) {
			scheduleShow();
		}
	}

	void hide() {
		if (isActive()) {
			scheduleHide();
		}
	}
}
