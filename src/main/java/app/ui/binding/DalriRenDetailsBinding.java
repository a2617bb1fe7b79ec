/*
 * Binds the views of the fragment_co_traveller_details layout to typed final fields, so screen
 * code can read inputs and toggle items directly. inflate creates the view tree and always passes
 * it to bind. bind resolves each required child by id in a fixed order and builds the binding only
 * if none is missing. On the first missing id it throws a NullPointerException naming that
 * resource, so layout edits that remove a view fail at bind time. The root CoordinatorLayout is
 * exposed both through getRoot and through the coordinatorLayout field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;

public final class DalriRenDetailsBinding {
  /**
   * Inflated root returned by getRoot; the same object bind also stores in coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView birthDate;

  @NonNull
  public final View blockingOverlay;

  @NonNull
  public final Button chooseOtherEmojiBtn;

  @NonNull
  public final ConstraintLayout emojiContainer;

  @NonNull
  public final ImageView emojiFallbackImage;

  @NonNull
  public final TextView emojiTv;

  @NonNull
  public final RelativeLayout femaleItem;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final RelativeLayout fullFareItem;

  @NonNull
  public final TextView fullFareText;

  @NonNull
  public final LinearLayout genderSlider;

  @NonNull
  public final RelativeLayout halfFareItem;

  @NonNull
  public final TextView halfFareText;

  @NonNull
  public final LinearLayout inputsContainer;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final RelativeLayout maleItem;

  @NonNull
  public final TextView maleText;

  @NonNull
  public final LinearLayout reductionSlider;

  /**
   * Filled from the root view itself rather than by an id lookup, so it can never be missing; it
   * is identical to getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LoadingButtonView saveBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind invokes this, and only after each lookup returned a non-null view of the expected
   * class.
   */
  private DalriRenDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView birthDate, @NonNull View blockingOverlay,
      @NonNull Button chooseOtherEmojiBtn, @NonNull ConstraintLayout emojiContainer,
      @NonNull ImageView emojiFallbackImage, @NonNull TextView emojiTv,
      @NonNull RelativeLayout femaleItem, @NonNull TextView femaleText, @NonNull EditText firstName,
      @NonNull RelativeLayout fullFareItem, @NonNull TextView fullFareText,
      @NonNull LinearLayout genderSlider, @NonNull RelativeLayout halfFareItem,
      @NonNull TextView halfFareText, @NonNull LinearLayout inputsContainer,
      @NonNull EditText lastName, @NonNull RelativeLayout maleItem, @NonNull TextView maleText,
      @NonNull LinearLayout reductionSlider, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LoadingButtonView saveBtn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.birthDate = birthDate;
    this.blockingOverlay = blockingOverlay;
    this.chooseOtherEmojiBtn = chooseOtherEmojiBtn;
    this.emojiContainer = emojiContainer;
    this.emojiFallbackImage = emojiFallbackImage;
    this.emojiTv = emojiTv;
    this.femaleItem = femaleItem;
    this.femaleText = femaleText;
    this.firstName = firstName;
    this.fullFareItem = fullFareItem;
    this.fullFareText = fullFareText;
    this.genderSlider = genderSlider;
    this.halfFareItem = halfFareItem;
    this.halfFareText = halfFareText;
    this.inputsContainer = inputsContainer;
    this.lastName = lastName;
    this.maleItem = maleItem;
    this.maleText = maleText;
    this.reductionSlider = reductionSlider;
    this.coordinatorLayout = coordinatorLayout;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so a non-null parent only contributes layout parameters, then adds
   * the result to parent when attachToParent is true. In that case parent must be non-null, or
   * addView fails.
   */
  @NonNull
  public static DalriRenDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_co_traveller_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is expected to be a CoordinatorLayout; any other type makes the root casts throw
   * ClassCastException once all child lookups have passed.
   */
  @NonNull
  public static DalriRenDetailsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // A null result at any step breaks out of this block, bypassing the return and falling through
    // to the error code with id still set to the failed lookup. Because the order is fixed, a
    // layout missing both firstName and lastName reports firstName.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById returns null when nothing under rootView carries the id; a match of the
      // wrong class passes the null check and then fails the cast.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.birthDate;
      TextView birthDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.choose_other_emoji_btn;
      Button chooseOtherEmojiBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (chooseOtherEmojiBtn == null) {
        break missingId;
      }

      id = R.id.emoji_container;
      ConstraintLayout emojiContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.emoji_fallback_image;
      ImageView emojiFallbackImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emojiFallbackImage == null) {
        break missingId;
      }

      id = R.id.emoji_tv;
      TextView emojiTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emojiTv == null) {
        break missingId;
      }

      id = R.id.female_item;
      // Each selectable item and its text are looked up separately, and both are required, so
      // removing either the container or its label from the layout makes bind throw.
      RelativeLayout femaleItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (femaleItem == null) {
        break missingId;
      }

      id = R.id.female_text;
      TextView femaleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (femaleText == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.full_fare_item;
      RelativeLayout fullFareItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fullFareItem == null) {
        break missingId;
      }

      id = R.id.full_fare_text;
      TextView fullFareText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fullFareText == null) {
        break missingId;
      }

      id = R.id.gender_slider;
      LinearLayout genderSlider = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (genderSlider == null) {
        break missingId;
      }

      id = R.id.half_fare_item;
      RelativeLayout halfFareItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (halfFareItem == null) {
        break missingId;
      }

      id = R.id.half_fare_text;
      TextView halfFareText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (halfFareText == null) {
        break missingId;
      }

      id = R.id.inputs_container;
      LinearLayout inputsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputsContainer == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.male_item;
      RelativeLayout maleItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (maleItem == null) {
        break missingId;
      }

      id = R.id.male_text;
      TextView maleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (maleText == null) {
        break missingId;
      }

      id = R.id.reduction_slider;
      LinearLayout reductionSlider = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reductionSlider == null) {
        break missingId;
      }

      // Assigned without a null check because rootView is declared non-null. id is not changed
      // here and still names reduction_slider, which is harmless since save_btn is assigned before
      // the next possible break.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.save_btn;
      LoadingButtonView saveBtn = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // At this point every local is non-null. rootView is cast once more for the private root
      // field, giving the same instance held by coordinatorLayout.
      return new DalriRenDetailsBinding((CoordinatorLayout) rootView, appBar, birthDate,
          blockingOverlay, chooseOtherEmojiBtn, emojiContainer, emojiFallbackImage, emojiTv,
          femaleItem, femaleText, firstName, fullFareItem, fullFareText, genderSlider, halfFareItem,
          halfFareText, inputsContainer, lastName, maleItem, maleText, reductionSlider,
          coordinatorLayout, saveBtn, toolbar);
    }
    // id holds the id whose lookup failed; getResourceName turns it into the full
    // package-qualified resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type marks a required view absent from the layout; callers never see a partly
    // built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
