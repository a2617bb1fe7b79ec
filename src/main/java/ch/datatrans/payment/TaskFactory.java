/*
 * Holds the executor, context, client, progress controller, dialog helper, progress switch and
 * cancel listener that a PaymentTask reads, and creates such tasks on demand. createTask records
 * the given payment as the current one before wrapping it, and the static accessors expose the
 * stored collaborators plus the pending tag and action to other classes in the package, which
 * reach them through a factory reference.
 */
package ch.datatrans.payment;

import android.content.Context;

import java.util.concurrent.ExecutorService;

class TaskFactory {
	private String pendingTag;
	private Address dialogHelper;
	private Runnable pendingAction;
	private final ExecutorService executor;
	private final PaymentClient connector;
	/**
	 * Fixed at construction and read by other classes through isShowProgress.
	 */
	private final boolean showProgress;
	private final Context context;
	private final CancelListener listener;
	private final ProgressController progress;
	private Payment payment;
	/**
	 * Built once in the static initializer from a character loop keyed by position modulo 5.
	 */
	private static final String label;

	static {
		// Decodes the obfuscated constant.
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int position = index % 5;
			chars[index] ^= position == 0 ? 122 : position == 1 ? 50
					: position == 2 ? 11 : position == 3 ? 18 : 99;
		}
		label = new String(chars).intern();
	}

	TaskFactory(ExecutorService executorService, Context context, PaymentClient connector,
			ProgressController progress, Address alertHelper,
			boolean showProgress, CancelListener listener) {
		this.executor = executorService;
		this.context = context;
		this.connector = connector;
		this.progress = progress;
		this.dialogHelper = alertHelper;
		this.showProgress = showProgress;
		this.listener = listener;
	}

	/**
	 * Static accessors take the factory as an argument so other classes can read private state
	 * without instance getters.
	 */
	static String getPendingTag(TaskFactory factory) {
		return factory.pendingTag;
	}

	static CancelListener getListener(TaskFactory factory) {
		return factory.listener;
	}

	static Runnable getPendingAction(TaskFactory factory) {
		return factory.pendingAction;
	}

	static Address getDialogHelper(TaskFactory factory) {
		return factory.dialogHelper;
	}

	static Context getContext(TaskFactory factory) {
		return factory.context;
	}

	static boolean isShowProgress(TaskFactory factory) {
		return factory.showProgress;
	}

	/**
	 * Each call replaces the stored payment, so only the most recently created task's payment is
	 * kept.
	 */
	Runnable createTask(Payment payment) {
		this.payment = payment;
		return new PaymentTask(this, payment);
	}
}
