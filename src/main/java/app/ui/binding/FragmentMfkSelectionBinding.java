/*
 * Collects typed references to every view of the fare-selection screen inflated from
 * fragment_mfk_selection. These include the app bar and toolbar, the origin and destination rows,
 * the class and reduction filter rows with their first/second class and full/half fare items, a
 * zone-plan area, a recycler view and a blocking overlay. It also holds two nested bindings, one
 * for an error message and one for a loading spinner. inflate builds the tree and calls bind,
 * which finds each child by id in one fixed order and only then constructs the object. A caller
 * therefore gets either a fully filled binding or an exception. The root must be a
 * CoordinatorLayout and also serves as the coordinator field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentMfkSelectionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Kept as a plain View with no cast, so bind accepts any view type under this id; destContainer
   * and origContainer are handled the same way.
   */
  @NonNull
  public final View blockingOverlay;

  @NonNull
  public final ConstraintLayout classFareHolder;

  @NonNull
  public final LinearLayout classFilter;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final View destContainer;

  @NonNull
  public final TextView destLabel;

  @NonNull
  public final TextView destName;

  /**
   * A nested binding over the included dialog-message layout. bind creates it as soon as the
   * container view is found, before the remaining children are checked.
   */
  @NonNull
  public final DialogMessageBinding errorContainer;

  @NonNull
  public final ImageView fareIcon;

  @NonNull
  public final RelativeLayout firstClassItem;

  @NonNull
  public final TextView firstClassText;

  @NonNull
  public final RelativeLayout fullFareItem;

  @NonNull
  public final TextView fullFareText;

  @NonNull
  public final RelativeLayout halfFareItem;

  @NonNull
  public final TextView halfFareText;

  /**
   * A nested binding for the spinner layout, built from the loading_overlay view in the same way
   * as errorContainer.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final LinearLayout mfkOfferContainer;

  @NonNull
  public final View origContainer;

  @NonNull
  public final TextView origLabel;

  @NonNull
  public final TextView origName;

  @NonNull
  public final ConstraintLayout originDestinationHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout reductionFilter;

  @NonNull
  public final RelativeLayout secondClassItem;

  @NonNull
  public final TextView secondClassText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView zonePlan;

  @NonNull
  public final RelativeLayout zonePlanContainer;

  @NonNull
  public final LinearLayout zonePlanContent;

  /**
   * Takes the root plus thirty references that are already resolved, in field order. Only bind
   * calls it, and the rootView and coordinator arguments it passes are the same object.
   */
  private FragmentMfkSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull View blockingOverlay,
      @NonNull ConstraintLayout classFareHolder, @NonNull LinearLayout classFilter,
      @NonNull CoordinatorLayout coordinator, @NonNull View destContainer,
      @NonNull TextView destLabel, @NonNull TextView destName,
      @NonNull DialogMessageBinding errorContainer, @NonNull ImageView fareIcon,
      @NonNull RelativeLayout firstClassItem, @NonNull TextView firstClassText,
      @NonNull RelativeLayout fullFareItem, @NonNull TextView fullFareText,
      @NonNull RelativeLayout halfFareItem, @NonNull TextView halfFareText,
      @NonNull LoadingSpinnerBinding loadingOverlay, @NonNull LinearLayout mfkOfferContainer,
      @NonNull View origContainer, @NonNull TextView origLabel, @NonNull TextView origName,
      @NonNull ConstraintLayout originDestinationHolder, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout reductionFilter, @NonNull RelativeLayout secondClassItem,
      @NonNull TextView secondClassText, @NonNull Toolbar toolbar, @NonNull TextView zonePlan,
      @NonNull RelativeLayout zonePlanContainer, @NonNull LinearLayout zonePlanContent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blockingOverlay = blockingOverlay;
    this.classFareHolder = classFareHolder;
    this.classFilter = classFilter;
    this.coordinator = coordinator;
    this.destContainer = destContainer;
    this.destLabel = destLabel;
    this.destName = destName;
    this.errorContainer = errorContainer;
    this.fareIcon = fareIcon;
    this.firstClassItem = firstClassItem;
    this.firstClassText = firstClassText;
    this.fullFareItem = fullFareItem;
    this.fullFareText = fullFareText;
    this.halfFareItem = halfFareItem;
    this.halfFareText = halfFareText;
    this.loadingOverlay = loadingOverlay;
    this.mfkOfferContainer = mfkOfferContainer;
    this.origContainer = origContainer;
    this.origLabel = origLabel;
    this.origName = origName;
    this.originDestinationHolder = originDestinationHolder;
    this.recyclerView = recyclerView;
    this.reductionFilter = reductionFilter;
    this.secondClassItem = secondClassItem;
    this.secondClassText = secondClassText;
    this.toolbar = toolbar;
    this.zonePlan = zonePlan;
    this.zonePlanContainer = zonePlanContainer;
    this.zonePlanContent = zonePlanContent;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * During inflation the parent, when given, only supplies layout parameters. Attaching is a
   * separate addView step, so the returned binding wraps the inflated root. attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static FragmentMfkSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mfk_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-nine child lookups in the order shown and stops at the first null, so the
   * exception names only the earliest missing id in that order. For example, if class_filter is
   * absent, id is R.id.class_filter when the break happens and the message reports its resource
   * name. Later views such as dest_label_tv are never examined.
   */
  @NonNull
  public static FragmentMfkSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.class_fare_holder;
      // Each cast trusts the layout. A view of another type under this id throws
      // ClassCastException, which is not turned into the missing-view message.
      ConstraintLayout classFareHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (classFareHolder == null) {
        break missingId;
      }

      id = R.id.class_filter;
      LinearLayout classFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (classFilter == null) {
        break missingId;
      }

      // The coordinator is the root itself, so it has no id to look up. Because this cast sits
      // after the first four lookups, a root of the wrong type throws here only once those four
      // have passed.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.dest_container_view;
      View destContainer = ViewBindings.findChildViewById(rootView, id);
      if (destContainer == null) {
        break missingId;
      }

      id = R.id.dest_label_tv;
      TextView destLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destLabel == null) {
        break missingId;
      }

      id = R.id.dest_name_tv;
      TextView destName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destName == null) {
        break missingId;
      }

      id = R.id.error_container;
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // Built right after the container is found, so DialogMessageBinding.bind runs even if a
      // later lookup then fails. Any exception from it propagates unchanged and bypasses the
      // message built below.
      DialogMessageBinding binding_errorContainer = DialogMessageBinding.bind(errorContainer);

      id = R.id.fare_icon;
      ImageView fareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fareIcon == null) {
        break missingId;
      }

      id = R.id.first_class_item;
      RelativeLayout firstClassItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstClassItem == null) {
        break missingId;
      }

      id = R.id.first_class_text;
      TextView firstClassText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstClassText == null) {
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

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Follows the same pattern as the error container: the raw view is resolved and wrapped
      // here, before mfk_offer_container is checked.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.mfk_offer_container;
      LinearLayout mfkOfferContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mfkOfferContainer == null) {
        break missingId;
      }

      id = R.id.orig_container_view;
      View origContainer = ViewBindings.findChildViewById(rootView, id);
      if (origContainer == null) {
        break missingId;
      }

      id = R.id.orig_label_tv;
      TextView origLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origLabel == null) {
        break missingId;
      }

      id = R.id.orig_name_tv;
      TextView origName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (origName == null) {
        break missingId;
      }

      id = R.id.origin_destination_holder;
      ConstraintLayout originDestinationHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (originDestinationHolder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Only the RecyclerView instance is captured; bind sets no adapter or layout manager on it.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reduction_filter;
      LinearLayout reductionFilter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reductionFilter == null) {
        break missingId;
      }

      id = R.id.second_class_item;
      RelativeLayout secondClassItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondClassItem == null) {
        break missingId;
      }

      id = R.id.second_class_text;
      TextView secondClassText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondClassText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zone_plan;
      TextView zonePlan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zonePlan == null) {
        break missingId;
      }

      id = R.id.zone_plan_container;
      RelativeLayout zonePlanContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (zonePlanContainer == null) {
        break missingId;
      }

      id = R.id.zone_plan_content;
      LinearLayout zonePlanContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (zonePlanContent == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument. This cannot fail here, because the same
      // cast already succeeded for coordinator.
      return new FragmentMfkSelectionBinding((CoordinatorLayout) rootView, appBar, blockingOverlay,
          classFareHolder, classFilter, coordinator, destContainer, destLabel, destName,
          binding_errorContainer, fareIcon, firstClassItem, firstClassText, fullFareItem,
          fullFareText, halfFareItem, halfFareText, binding_loadingOverlay, mfkOfferContainer,
          origContainer, origLabel, origName, originDestinationHolder, recyclerView, reductionFilter,
          secondClassItem, secondClassText, toolbar, zonePlan, zonePlanContainer, zonePlanContent);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
