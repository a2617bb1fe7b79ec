package ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.datatrans.Customer;

/**
 * The wallet payment page of a payment (the "legacy" flow): opened in the browser or wallet app for
 * the customer, its outcome reported to the listener when the user comes back.
 */
public class PaymentFragment extends Fragment {
    private static final int REQUEST_CODE = 2223;

    /** The outcome of the wallet page. */
    public enum Status {
        SUCCESS,
        CANCELED,
        ABORTED,
        ERROR
    }

    public interface Listener {
        void onResult(Status status);
    }

    private Customer customer = Customer.DEFAULT;
    private Listener listener;
    private String url;

    public PaymentFragment() {
    }

    /** A page for the given customer. */
    public static PaymentFragment forCustomer(Customer customer) {
        PaymentFragment fragment = new PaymentFragment();
        fragment.customer = customer;
        return fragment;
    }

    /** Opens url from activity; the listener hears how it ended. */
    public void startLegacyFlow(String url, Listener listener, Activity activity) {
        this.url = url;
        this.listener = listener;
        activity.runOnUiThread(() -> activity.getFragmentManager().beginTransaction().add(this, null).commitAllowingStateLoss());
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finish(Status.ERROR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            finish(resultCode == Activity.RESULT_OK ? Status.SUCCESS : Status.CANCELED);
        }
    }

    private void finish(Status status) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        listener.onResult(status);
    }
}
