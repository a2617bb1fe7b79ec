/*
 * Copies the phone number and token template out of a navigation bundle into a private map and
 * exposes them through typed getters, with value-based equals, hashCode and toString. fromBundle
 * throws IllegalArgumentException when either key is absent or holds null. A faulty navigation
 * call therefore fails as the step opens instead of later in a getter.
 */
package onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of the phone-validation step, as OnboardingPhoneDirections puts them. Only
 * fromBundle creates instances, so both keys are always present and non-null.
 */
public class FairtiqOnboardingPhoneValidationFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private FairtiqOnboardingPhoneValidationFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FairtiqOnboardingPhoneValidationFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FairtiqOnboardingPhoneValidationFragmentArgs __result = new FairtiqOnboardingPhoneValidationFragmentArgs();
        // The class loader is set before any get call, so the bundle can unparcel its contents
        // with this app's classes.
        bundle.setClassLoader(FairtiqOnboardingPhoneValidationFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("phoneNumber")) {
            String phoneNumber;
            phoneNumber = bundle.getString("phoneNumber");
            // A key that is present but holds null is rejected separately from a missing key, and
            // each case has its own message.
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("phoneNumber", phoneNumber);
        } else {
            throw new IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("tokenTemplate")) {
            String tokenTemplate;
            tokenTemplate = bundle.getString("tokenTemplate");
            if (tokenTemplate == null) {
                throw new IllegalArgumentException("Argument \"tokenTemplate\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tokenTemplate", tokenTemplate);
        } else {
            throw new IllegalArgumentException("Required argument \"tokenTemplate\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getPhoneNumber() {
        // The raw map returns Object, so a cast is needed. Only strings are stored, so the cast
        // cannot fail.
        return (String) arguments.get("phoneNumber");
    }

    @NonNull
    public String getTokenTemplate() {
        return (String) arguments.get("tokenTemplate");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FairtiqOnboardingPhoneValidationFragmentArgs that = (FairtiqOnboardingPhoneValidationFragmentArgs) object;
        // Because fromBundle always sets both keys, these key and null checks always pass, and
        // equality comes down to equals on the two strings.
        if (arguments.containsKey("phoneNumber") != that.arguments.containsKey("phoneNumber")) {
            return false;
        }
        if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
            return false;
        }
        if (arguments.containsKey("tokenTemplate") != that.arguments.containsKey("tokenTemplate")) {
            return false;
        }
        if (getTokenTemplate() != null ? !getTokenTemplate().equals(that.getTokenTemplate()) : that.getTokenTemplate() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with the usual multiplier. Starting from 1, the result
        // becomes 31 + h(phone), then 31 times that plus h(token), so equal args give equal hash
        // codes.
        int result = 1;
        result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
        result = 31 * result + (getTokenTemplate() != null ? getTokenTemplate().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FairtiqOnboardingPhoneValidationFragmentArgs{"
                + "phoneNumber=" + getPhoneNumber()
                + ", tokenTemplate=" + getTokenTemplate()
                + "}";
    }
}
