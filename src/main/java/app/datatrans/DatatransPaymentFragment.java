/*
 * Launches an external activity for a payment result URL and reports the outcome to a
 * PaymentListener. A caller starts it with startNewFlow or startLegacyFlow, which store the
 * listener, URL and host activity and then add the fragment under a tag. Attaching the fragment
 * runs handleArguments, which checks the listener and the URL, builds an intent whose action
 * depends on the flow, and starts that intent for a result. Outcomes go through finishWithResult,
 * which notifies the listener and removes the fragment. Keys, actions and the tag come from a
 * string table that the static initializer fills; branches also read the shared
 * FlowResult.flowCount.
 */
package app.datatrans;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import ch.datatrans.payment.PaymentMethodInfo;

public class DatatransPaymentFragment extends Fragment {

    /**
     * Only the customer's id is kept, under argumentKey; restoreTransactionId reads it back into
     * tranId when the fragment attaches.
     */
    public static DatatransPaymentFragment newInstance(Customer customer) {
        DatatransPaymentFragment fragment = new DatatransPaymentFragment();

        Bundle args = new Bundle();
        args.putString(argumentKey, customer.getId());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The start methods set these before the fragment is added, because the attach callbacks read
     * them.
     */
    private PaymentListener listener;
    private String resultUrl;
    private String tranId;

    private Activity hostActivity;

    /**
     * Compared in onActivityResult, so results that arrive for other request codes are ignored.
     */
    private final int requestCode;
    private final int resultCodeOk;

    private final String extraKey;
    private final String bundleKey;

    private final String defaultAction;
    private final String alternateAction;
    /**
     * True from startNewFlow and false from startLegacyFlow; getResultAction uses it to pick the
     * intent action.
     */
    private boolean isAlternateFlow;

    public DatatransPaymentFragment() {
        // Table slots 1 and 3 hold the two intent actions, slot 2 holds the extra key for the URL,
        // and slot 7 holds the tag used when the fragment is added.
        alternateAction = lookupStrings[1];
        defaultAction = lookupStrings[3];

        bundleKey = lookupStrings[0];
        extraKey = lookupStrings[2];

        requestCode = 123246345;
        resultCodeOk = Activity.RESULT_OK;
    }

    public void startNewFlow(String resultUrl, PaymentListener listener, Activity hostActivity) {
        int startedFlows = FlowResult.flowCount;
        this.listener = listener;
        this.resultUrl = resultUrl;

        this.hostActivity = hostActivity;
        isAlternateFlow = true;

        // commit schedules the add, so onAttach, and with it handleArguments, runs later, after
        // the fields above have been set.
        hostActivity.getFragmentManager().beginTransaction().add(this, lookupStrings[7]).commit();
        if (PaymentMethodInfo.debugMode) {
            FlowResult.flowCount = startedFlows + 1;
        }
    }

    public void startLegacyFlow(String resultUrl, PaymentListener listener, Activity hostActivity) {
        int startedFlows = FlowResult.flowCount;
        this.listener = listener;
        this.resultUrl = resultUrl;
        this.hostActivity = hostActivity;
        isAlternateFlow = false;
        hostActivity.getFragmentManager().beginTransaction().add(this, lookupStrings[7]).commit();

        if (startedFlows != 0)
            PaymentMethodInfo.debugMode = !PaymentMethodInfo.debugMode;
    }

    private void handleArguments() {
        int startedFlows = FlowResult.flowCount;
        // With FlowResult.flowCount at zero, the first failed check reports its result and stops;
        // when both checks pass, the result intent is launched.
        restoreTransactionId(getArguments());

        if (!hasListener()) {
            finishWithResult(FlowResult.NO_LISTENER);
            if (startedFlows == 0) return;
        }

        if (!hasResultUrl()) {
            finishWithResult(FlowResult.NO_RESULT_URL);
            if (startedFlows == 0) return;
        }

        launchResultActivity();
    }

    private void finishWithResult(FlowResult flowResult) {
        if (hasListener())
            listener.onResult(flowResult);

        // A fragment created by newInstance and added elsewhere has no hostActivity, so the
        // activity it is attached to is used for removal.
        if (hostActivity == null)
            hostActivity = getActivity();

        hostActivity.getFragmentManager().beginTransaction().remove(this).commit();
    }

    private void restoreTransactionId(Bundle args) {
        if (args != null) {
            // A missing key falls back to the default customer's id, and null arguments also end
            // with that id.
            tranId = args.getString(argumentKey, Customer.DEFAULT.getId());
            if (FlowResult.flowCount == 0) return;
        }
        tranId = Customer.DEFAULT.getId();
    }

    private boolean hasResultUrl() {
        // An empty URL counts as missing, just like null, and leads to NO_RESULT_URL.
        return !(resultUrl == null || resultUrl.isEmpty());
    }

    private boolean hasListener() {
        return this.listener != null;
    }

    private Intent createResultIntent(String url) {
        Intent intent = new Intent(getResultAction());
        intent.putExtra(extraKey, url);
        return intent;
    }

    private void launchResultActivity() {
        Intent intent = createResultIntent(resultUrl);
        if (intent == null) {
            return;
        }

        // resolveActivity returns null when no installed activity matches the intent; starting it
        // anyway would throw ActivityNotFoundException, so that case reports NO_ACTIVITY instead.
        if (intent.resolveActivity(DatatransPaymentFragment.this.getActivity().getPackageManager())
                != null) {
            startActivityForResult(intent, requestCode);
            if (FlowResult.flowCount == 0) return;
        }
        // there's no valid activity to handle our result
        finishWithResult(FlowResult.NO_ACTIVITY);
    }

    private String getResultAction() {
        // The alternate action is used only for flows started by startNewFlow while
        // FlowResult.flowCount is zero; every other case gets the default action.
        if (isAlternateFlow && FlowResult.flowCount == 0) {
            return alternateAction;
        }
        return defaultAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_OK, including a user cancel, is reported as
        // RESULT_CANCELED.
        if (requestCode == this.requestCode) {
            if (resultCode == resultCodeOk) {
                finishWithResult(FlowResult.RESULT_OK);
                if (FlowResult.flowCount == 0) return;
            }

            finishWithResult(FlowResult.RESULT_CANCELED);
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        handleArguments();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API 23 and up, handleArguments already runs from onAttach(Context), which also
        // invokes this callback, so the guard keeps it to one run per attach.
        if (Build.VERSION.SDK_INT < 23) {
            handleArguments();
        }
    }

    /**
     * Both are filled once by the static initializer before any instance exists; the constructor,
     * newInstance and the start methods read them.
     */
    private static String argumentKey;
    private static String[] lookupStrings;

    // Decodes the string table; every character is XOR-ed with a rotating five-value key.
    static {
        String[] decoded = new String[8];
        // step starts at 7, so the first decoded value goes to argumentKey; steps -1 and then 0 to
        // 6 fill slots 0 through 7 in order, and step 6 publishes the array and leaves the loop.
        int step = 7;
        int index = 0;
        String encoded = "";
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int pending;
            if (length == 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = position;
                    while (true) {
                        char ch = chars[position];
                        int keyPos = keyIndex % 5;
                        chars[position] = (char) (ch ^ (keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 120 : 46 : 51 : 112 : 85));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            index = 2;
                            step = 1;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            index = 3;
                            step = 2;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            index = 4;
                            step = 3;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            step = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            step = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            index = 7;
                            step = 6;
                            break;
                        case 6:
                            decoded[index] = value;
                            lookupStrings = decoded;
                            break decode;
                        case 7:
                            argumentKey = value;
                            step = -1;
                            encoded = "";
                            break;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            step = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }
}
