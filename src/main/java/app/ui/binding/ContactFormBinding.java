/*
 * Holds typed references to every widget of the contact form layout, so callers reach each one
 * without repeated lookups. inflate builds the view tree from fragment_contactform and always
 * hands it to bind. bind finds each required child by id in a fixed order and constructs the
 * binding only when all of them are present. The first id that yields no view stops the search and
 * throws a NullPointerException naming that resource, so a layout that drops or renames a view
 * fails at bind time rather than later in use. Fields are final, so a binding never points at a
 * different view after construction.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;
import ch.bls.vbe.utils.ui.widget.GenericSelector;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ContactFormBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind stores the same object in the
   * public coordinator field too.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View blockingOverlay;

  @NonNull
  public final TextView contactTypeLabel;

  @NonNull
  public final GenericSelector contactTypeSelector;

  @NonNull
  public final ConstraintLayout contactDataContainer;

  @NonNull
  public final TextInputEditText contactDataEmail;

  @NonNull
  public final EditText contactDataFirstName;

  @NonNull
  public final GenericSelector contactDataGreetingsSelector;

  @NonNull
  public final TextView contactDataLabel;

  @NonNull
  public final EditText contactDataLastName;

  @NonNull
  public final TextInputLayout contactDataTilEmail;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot always
   * refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView feedbackOptionLabel;

  @NonNull
  public final SwitchCompat feedbackOptionSwitch;

  @NonNull
  public final TextView fieldLabel;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LoadingButtonView sendBtn;

  @NonNull
  public final Spinner subjectSpinner;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after every lookup returned non-null, so each field holds a view from
   * the same inflated tree.
   */
  private ContactFormBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull View blockingOverlay, @NonNull TextView contactTypeLabel,
      @NonNull GenericSelector contactTypeSelector,
      @NonNull ConstraintLayout contactDataContainer,
      @NonNull TextInputEditText contactDataEmail, @NonNull EditText contactDataFirstName,
      @NonNull GenericSelector contactDataGreetingsSelector,
      @NonNull TextView contactDataLabel, @NonNull EditText contactDataLastName,
      @NonNull TextInputLayout contactDataTilEmail, @NonNull ConstraintLayout container,
      @NonNull CoordinatorLayout coordinator, @NonNull View divider1, @NonNull View divider2,
      @NonNull TextView feedbackOptionLabel, @NonNull SwitchCompat feedbackOptionSwitch,
      @NonNull TextView fieldLabel, @NonNull EditText messageInput,
      @NonNull TextView messageLabel, @NonNull NestedScrollView scrollView,
      @NonNull LoadingButtonView sendBtn, @NonNull Spinner subjectSpinner,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blockingOverlay = blockingOverlay;
    this.contactTypeLabel = contactTypeLabel;
    this.contactTypeSelector = contactTypeSelector;
    this.contactDataContainer = contactDataContainer;
    this.contactDataEmail = contactDataEmail;
    this.contactDataFirstName = contactDataFirstName;
    this.contactDataGreetingsSelector = contactDataGreetingsSelector;
    this.contactDataLabel = contactDataLabel;
    this.contactDataLastName = contactDataLastName;
    this.contactDataTilEmail = contactDataTilEmail;
    this.container = container;
    this.coordinator = coordinator;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.feedbackOptionLabel = feedbackOptionLabel;
    this.feedbackOptionSwitch = feedbackOptionSwitch;
    this.fieldLabel = fieldLabel;
    this.messageInput = messageInput;
    this.messageLabel = messageLabel;
    this.scrollView = scrollView;
    this.sendBtn = sendBtn;
    this.subjectSpinner = subjectSpinner;
    this.toolbar = toolbar;
  }

  /**
   * Callers display or attach this view; the other fields are descendants of it, except
   * coordinator, which is this view itself.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so a given parent only supplies layout parameters, then adds
   * the view by hand when asked. When attachToParent is true the parent must not be null, because
   * addView is called on it directly.
   */
  @NonNull
  public static ContactFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contactform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout; if it is another type, the casts for coordinator and the
   * constructor argument fail with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, so only the code
    // after the block runs. Lookups run in this fixed order, so when several views are absent only
    // the first is reported: a layout lacking both app_bar and toolbar names app_bar.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById returns null when no view below rootView has this id. A view that has
      // the id but another class passes the null check and then fails the cast with
      // ClassCastException.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.contact_type_label;
      TextView contactTypeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactTypeLabel == null) {
        break missingId;
      }

      id = R.id.contact_type_selector;
      GenericSelector contactTypeSelector = (GenericSelector) ViewBindings.findChildViewById(rootView, id);
      if (contactTypeSelector == null) {
        break missingId;
      }

      id = R.id.contactdata_container;
      ConstraintLayout contactDataContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactDataContainer == null) {
        break missingId;
      }

      id = R.id.contactdata_email;
      // The email input and its TextInputLayout wrapper, contactdata_til_email, are looked up
      // separately, and both are required; a layout with only one of them fails bind.
      TextInputEditText contactDataEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (contactDataEmail == null) {
        break missingId;
      }

      id = R.id.contactdata_firstname;
      EditText contactDataFirstName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (contactDataFirstName == null) {
        break missingId;
      }

      id = R.id.contactdata_greetings_selector;
      GenericSelector contactDataGreetingsSelector = (GenericSelector) ViewBindings.findChildViewById(rootView, id);
      if (contactDataGreetingsSelector == null) {
        break missingId;
      }

      id = R.id.contactdata_label;
      TextView contactDataLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactDataLabel == null) {
        break missingId;
      }

      id = R.id.contactdata_lastname;
      EditText contactDataLastName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (contactDataLastName == null) {
        break missingId;
      }

      id = R.id.contactdata_til_email;
      TextInputLayout contactDataTilEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (contactDataTilEmail == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // No null check is needed because rootView is annotated non-null. id is left holding the
      // container id, which is harmless because the next step reassigns it before any further
      // break.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.feedback_option_label;
      TextView feedbackOptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackOptionLabel == null) {
        break missingId;
      }

      id = R.id.feedback_option_switch;
      SwitchCompat feedbackOptionSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (feedbackOptionSwitch == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_btn;
      LoadingButtonView sendBtn = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.subject_spinner;
      Spinner subjectSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (subjectSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView,
      // the same object already held in coordinator.
      return new ContactFormBinding((CoordinatorLayout) rootView, appBar, blockingOverlay,
          contactTypeLabel, contactTypeSelector, contactDataContainer, contactDataEmail,
          contactDataFirstName, contactDataGreetingsSelector, contactDataLabel, contactDataLastName,
          contactDataTilEmail, container, coordinator, divider1, divider2, feedbackOptionLabel,
          feedbackOptionSwitch, fieldLabel, messageInput, messageLabel, scrollView, sendBtn,
          subjectSpinner, toolbar);
    }
    // id still holds the id whose lookup failed, and getResourceName expands it into the full
    // resource name (package, type and entry) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding: either every field is set or this exception
    // propagates.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
