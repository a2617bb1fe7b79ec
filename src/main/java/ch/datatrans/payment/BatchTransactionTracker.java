/*
 * Runs an ItemProcessor for each payment method item and tracks which items are still pending.
 * When the pending set empties, it reports the collected items through the BatchCallback. start
 * must run before any callback arrives, because it creates both collections and sets the callback.
 * onProgress moves an item from pending to collected, while onComplete only drops it from pending.
 * Both callbacks are synchronized on the tracker, so the empty check and the report that follows
 * happen together.
 */
package ch.datatrans.payment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class BatchTransactionTracker implements TransactionCallback {
    private Collection<PaymentMethodInfo> completedItems;
    private final WebDialogHolder host;
    private Set<PaymentMethodInfo> pendingItems;
    private final boolean singleRun;
    private BatchCallback completionCallback;
    private final PaymentViewModel2 options;

    BatchTransactionTracker(WebDialogHolder host, PaymentViewModel2 options, boolean singleRun) {
        this.host = host;
        this.options = options;
        this.singleRun = singleRun;
    }

    @Override
    public synchronized void onProgress(PaymentMethodInfo item, int progress) {
        pendingItems.remove(item);
        completedItems.add(item);
        if (pendingItems.isEmpty()) {
            completionCallback.onItemsCollected(completedItems);
        }
    }

    @Override
    public synchronized void onComplete(PaymentMethodInfo item) {
        pendingItems.remove(item);
        if (pendingItems.isEmpty()) {
            // If every item finished through onComplete without any progress, onNoItemsCollected
            // is called; with controlFlag zero, that is the only report.
            if (completedItems.isEmpty()) {
                completionCallback.onNoItemsCollected();
                if (PaymentConstants.controlFlag == 0) {
                    return;
                }
            }
            completionCallback.onItemsCollected(completedItems);
        }
    }

    void start(Collection<PaymentMethodInfo> items, BatchCallback completionCallback) {
        int flag = PaymentConstants.controlFlag;
        // The pending set is a copy of the items, so duplicate items collapse into one entry and
        // the batch ends once each distinct item has been reported.
        this.pendingItems = Collections.synchronizedSet(new HashSet<>(items));
        this.completedItems = Collections.synchronizedCollection(new ArrayList<>());
        this.completionCallback = completionCallback;
        for (PaymentMethodInfo item : items) {
            new ItemProcessor(host, options, singleRun).process(item, this);
            // With controlFlag nonzero, the loop stops after processing the first item.
            if (flag != 0) {
                break;
            }
        }
    }
}
