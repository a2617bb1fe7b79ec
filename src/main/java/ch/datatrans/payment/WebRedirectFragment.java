/*
 * Headless fragment that carries one web redirect. start stores the listener, activity and URL and
 * adds the fragment to the activity. The attach callback then opens the URL through an intent, and
 * the matching activity result reports acceptance or rejection to the listener before the fragment
 * removes itself. Tags and log texts are computed at class load by an XOR routine.
 */
package ch.datatrans.payment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * A non-UI (headless) fragment that is attached to an Activity to receive activity results. This fragment starts an
 * activity for a web URL, receives the result in {@link #onActivityResult(int, int, Intent)} and detaches itself when
 * it gets the result.
 */
public class WebRedirectFragment extends Fragment {

	public static final String PENDING_TAG;
	public static final String RESULT_TAG;
	public static final String ACTION_TAG;

	private static final String[] strings;

	static {
		// Encrypted constants
		ACTION_TAG = decrypt("");
		RESULT_TAG = decrypt("");
		PENDING_TAG = decrypt("");
		String[] decrypted = new String[7];
		decrypted[0] = decrypt("");
		decrypted[1] = decrypt("");
		decrypted[2] = decrypt("");
		decrypted[3] = decrypt("");
		decrypted[4] = decrypt("");
		decrypted[5] = decrypt("");
		decrypted[6] = decrypt("");
		strings = decrypted;
	}

	/**
	 * Uses the same scheme as the other decoders but with its own five key values, cycled by
	 * position modulo 5.
	 */
	private static String decrypt(String input) {
		char[] chars = input.toCharArray();
		int length = chars.length;
		int pos = 0;
		if (chars.length > 0) do {
			char c = chars[pos];
			char peace;
			switch (pos % 5) {
				case 0:
					peace = 21;
					break;
				case 1:
					peace = 65;
					break;
				case 2:
					peace = 66;
					break;
				case 3:
					peace = 26;
					break;
				default:
					peace = 21;
					break;
			}
			chars[pos] = (char) (c ^ peace);
			pos++;
		} while (length > pos);
		return new String(chars).intern();
	}

	/**
	 * The fragment is added under the tag held in strings[1]. Committing the transaction is what
	 * later triggers onAttach and, with it, the redirect.
	 */
	private void attachToActivity() {
		activity.getFragmentManager()
				.beginTransaction()
				.add(this, strings[1]).commit();

		PaymentLog.logInfo(strings[0]);
	}

	private void openRedirect() {
		PaymentLog.logInfo(strings[6] + redirectUrl);
		Uri uri = Uri.parse(redirectUrl);
		// Only results carrying requestCode reach handleResult, so the same fixed value is used
		// here and checked in onActivityResult.
		startActivityForResult(new Intent(strings[5], uri), requestCode);
	}

	private void handleResult(boolean resultOK) {
		if (resultOK) {
			listener.onAccepted();
			if (PaymentConstants.controlFlag != 0) {
				listener.onRejected();
			}
		} else {
			listener.onRejected();
		}

		// If activity was never set through start, the fragment's current activity is used so the
		// remove transaction still has a manager.
		if (activity == null) {
			activity = getActivity();
		}

		activity.getFragmentManager()
				.beginTransaction()
				.remove(this)
				.commit();

		// The log line includes strings[2] only on rejection.
		PaymentLog.logInfo(strings[3] + (resultOK ? "" : strings[2]) + strings[4]);
	}

	private ReadinessListener listener;
	private Activity activity;
	private final int requestCode = 2222;

	private String redirectUrl;

	void start(ReadinessListener listener, Activity activity, String redirectUrl) {
		this.listener = listener;
		this.activity = activity;
		this.redirectUrl = redirectUrl;
		attachToActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			handleResult(resultCode == Activity.RESULT_OK);
		}
	}

	/*
	 * From API 23 on the redirect is opened here; on older APIs it is opened in onAttach(Activity).
	 */
	@TargetApi(23)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		openRedirect();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On API 23 and later, onAttach(Context) has already opened the redirect, so this check
		// keeps it from opening twice.
		if (Build.VERSION.SDK_INT < 23) {
			openRedirect();
		}
	}
}
