package app.paymentsettings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.dialogs.DialogAction;

/**
 * The actions of the payment settings screen (paymentSettingsFragment in tab_profile_nav_graph): the
 * multiple action dialog and the info dialog, with their arguments.
 */
public class PaymentSettingsFragmentDirections {
    private PaymentSettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections toMultipleActionDialog(@NonNull String title, @NonNull String message,
            @NonNull DialogAction[] actions) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putParcelableArray("actions", actions);
        return new Action(R.id.action_paymentSettingsFragment_to_multipleActionDialog, arguments);
    }

    @NonNull
    public static NavDirections toInfoDialog(@NonNull String title, @NonNull String message) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        return new Action(R.id.action_paymentSettingsFragment_to_infoDialog, arguments);
    }

    private static final class Action implements NavDirections {
        private final int actionId;
        private final Bundle arguments;

        Action(int actionId, Bundle arguments) {
            this.actionId = actionId;
            this.arguments = arguments;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
