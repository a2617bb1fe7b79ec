/*
 * Wraps the fragment_zalririx_onboarding_phone_validation layout, whose root is a
 * CoordinatorLayout, in public final fields. The fields cover twelve child views: app bar,
 * toolbar, header, an image, title and body text, a code input, an error label, a Guideline,
 * resend and next buttons, and a separate snackbar container. A thirteenth field,
 * coordinatorLayout, refers to the root itself. inflate creates the layout and passes its root to
 * bind. bind resolves every ID in a fixed order and throws NullPointerException naming the first
 * absent view, so each field of a returned binding is set.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;

public final class OnboardingPhoneValidationBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button actionResendCode;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView bus;

  @NonNull
  public final EditText codeInput;

  /**
   * Not a child view: bind assigns the root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView error;

  /**
   * A Guideline is required just like a visible child, so a layout without this ID fails bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout headerCity;

  @NonNull
  public final LoadingButtonView nextBtn;

  /**
   * A CoordinatorLayout distinct from the root, looked up by its own ID.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  private OnboardingPhoneValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button actionResendCode, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView bus, @NonNull EditText codeInput,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView error,
      @NonNull Guideline guideline, @NonNull ConstraintLayout headerCity,
      @NonNull LoadingButtonView nextBtn, @NonNull CoordinatorLayout snackbarContainer,
      @NonNull TextView text, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionResendCode = actionResendCode;
    this.appBar = appBar;
    this.bus = bus;
    this.codeInput = codeInput;
    this.coordinatorLayout = coordinatorLayout;
    this.error = error;
    this.guideline = guideline;
    this.headerCity = headerCity;
    this.nextBtn = nextBtn;
    this.snackbarContainer = snackbarContainer;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPhoneValidationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A break from any check below skips the constructor and leaves id on the failed lookup. For
    // example, if bus is missing, codeInput and every later view are never looked up.
    missingId: {
      // The lookup IDs here use both camelCase and snake_case spellings, such as actionResendCode
      // and header_city. Each one resolves only with the exact spelling written.
      id = R.id.actionResendCode;
      Button actionResendCode = ViewBindings.findChildViewById(rootView, id);
      if (actionResendCode == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bus;
      AppCompatImageView bus = ViewBindings.findChildViewById(rootView, id);
      if (bus == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      // The root cast sits between lookups. A missing actionResendCode, appBar, bus or codeInput
      // is reported first, but a wrong root type then fails here with ClassCastException before
      // error or any later ID is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header_city;
      ConstraintLayout headerCity = ViewBindings.findChildViewById(rootView, id);
      if (headerCity == null) {
        break missingId;
      }

      id = R.id.next_btn;
      LoadingButtonView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new OnboardingPhoneValidationBinding((CoordinatorLayout) rootView, actionResendCode,
          appBar, bus, codeInput, coordinatorLayout, error, guideline, headerCity, nextBtn,
          snackbarContainer, text, title, toolbar);
    }
    // Once the block is exited, id holds the failing lookup's ID. This local shares the label's
    // name without a clash, because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OnboardingPhoneValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than parent, so bind sees the
    // CoordinatorLayout. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_zalririx_onboarding_phone_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
