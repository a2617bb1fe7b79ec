/*
 * Binds the trip schedule screen: a CoordinatorLayout root with app bar and toolbar, origin and
 * destination rows, date and time views, two RecyclerViews, footers, a status bar and four
 * included sub-layouts. inflate builds the tree from its layout and passes the root to bind. bind
 * resolves each required view by id in a fixed order and stops with a NullPointerException at the
 * first id it cannot find. The four includes are not kept as raw views; each is wrapped in its own
 * binding class through that class's bind method, so callers reach their children through nested
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class ScheduleTripsBinding {
  /**
   * Same object as coordinatorLayout, since both come from casting the view that bind receives.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Barrier helpers are looked up and required like any other child, so a missing barrier fails
   * bind just as a missing button would.
   */
  public final Barrier barrier1;

  public final Barrier barrier2;

  public final ImageView calenderIc;

  public final ConstraintLayout contentContainer;

  public final CoordinatorLayout coordinatorLayout;

  public final ImageView currentMarker;

  public final TextView dateLabel;

  public final LinearLayout dateLayout;

  public final TextView departArriveLabel;

  /**
   * Typed as plain View, so any view class under dest_container_view is accepted. The same holds
   * for origContainerView.
   */
  public final View destContainerView;

  public final TextView destLabelTv;

  public final TextView destNameTv;

  /**
   * Holds the binding of an included sub-layout, not a view. bind never stores the raw view found
   * under error_container.
   */
  public final DialogMessageBinding errorContainer;

  public final ImageButton favoriteBtn;

  public final ConstraintLayout footerContainerView;

  public final ConstraintLayout footerParamsContainerView;

  public final ConstraintLayout internetStatusBar;

  public final ImageView internetStatusIc;

  public final TextView internetStatusTv;

  public final RecyclerView listRv;

  /**
   * Like errorContainer, this field and the next two hold nested bindings that bind builds from
   * the views under their matching ids.
   */
  public final TransportationAnimationBinding loadingOverlay;

  public final ItemPriceBinding myBuxiBanner;

  public final MessageScrollBinding myBuxiInfo;

  public final TextView nowTv;

  public final View origContainerView;

  public final TextView origLabelTv;

  public final TextView origNameTv;

  public final LinearLayout resetContainer;

  public final ImageView resetIc;

  public final ImageView retryRequestBtn;

  public final ImageButton swapBtn;

  public final RecyclerView timeWheelRv;

  public final Toolbar toolbar;

  public final CardView tripSavedSuccess;

  public final TextView tripSavedSuccessMessage;

  /**
   * Takes views that are already resolved and performs no checks of its own. Being private, it is
   * reached only through bind, which passes only non-null views.
   */
  private ScheduleTripsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull ImageView calenderIc,
      @NonNull ConstraintLayout contentContainer, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView currentMarker, @NonNull TextView dateLabel,
      @NonNull LinearLayout dateLayout, @NonNull TextView departArriveLabel,
      @NonNull View destContainerView, @NonNull TextView destLabelTv, @NonNull TextView destNameTv,
      @NonNull DialogMessageBinding errorContainer, @NonNull ImageButton favoriteBtn,
      @NonNull ConstraintLayout footerContainerView,
      @NonNull ConstraintLayout footerParamsContainerView,
      @NonNull ConstraintLayout internetStatusBar, @NonNull ImageView internetStatusIc,
      @NonNull TextView internetStatusTv, @NonNull RecyclerView listRv,
      @NonNull TransportationAnimationBinding loadingOverlay,
      @NonNull ItemPriceBinding myBuxiBanner, @NonNull MessageScrollBinding myBuxiInfo,
      @NonNull TextView nowTv, @NonNull View origContainerView, @NonNull TextView origLabelTv,
      @NonNull TextView origNameTv, @NonNull LinearLayout resetContainer,
      @NonNull ImageView resetIc, @NonNull ImageView retryRequestBtn, @NonNull ImageButton swapBtn,
      @NonNull RecyclerView timeWheelRv, @NonNull Toolbar toolbar,
      @NonNull CardView tripSavedSuccess, @NonNull TextView tripSavedSuccessMessage) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.calenderIc = calenderIc;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.currentMarker = currentMarker;
    this.dateLabel = dateLabel;
    this.dateLayout = dateLayout;
    this.departArriveLabel = departArriveLabel;
    this.destContainerView = destContainerView;
    this.destLabelTv = destLabelTv;
    this.destNameTv = destNameTv;
    this.errorContainer = errorContainer;
    this.favoriteBtn = favoriteBtn;
    this.footerContainerView = footerContainerView;
    this.footerParamsContainerView = footerParamsContainerView;
    this.internetStatusBar = internetStatusBar;
    this.internetStatusIc = internetStatusIc;
    this.internetStatusTv = internetStatusTv;
    this.listRv = listRv;
    this.loadingOverlay = loadingOverlay;
    this.myBuxiBanner = myBuxiBanner;
    this.myBuxiInfo = myBuxiInfo;
    this.nowTv = nowTv;
    this.origContainerView = origContainerView;
    this.origLabelTv = origLabelTv;
    this.origNameTv = origNameTv;
    this.resetContainer = resetContainer;
    this.resetIc = resetIc;
    this.retryRequestBtn = retryRequestBtn;
    this.swapBtn = swapBtn;
    this.timeWheelRv = timeWheelRv;
    this.toolbar = toolbar;
    this.tripSavedSuccess = tripSavedSuccess;
    this.tripSavedSuccessMessage = tripSavedSuccessMessage;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind casts to CoordinatorLayout.
    // attachToParent true then calls addView on parent.
    View root = inflater.inflate(R.layout.schedule_trips_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleTripsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    // Checks follow the alphabetical field order, so the reported id is the first absent one in
    // that order. If both swap_btn and app_bar are missing, the message names app_bar.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Each barrier must exist under its own id, barrier1 and then barrier2.
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.calender_ic;
      ImageView calenderIc = ViewBindings.findChildViewById(rootView, id);
      if (calenderIc == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so this step cannot break out. A root of another
      // class throws ClassCastException instead.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.current_marker;
      ImageView currentMarker = ViewBindings.findChildViewById(rootView, id);
      if (currentMarker == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.date_layout;
      // findChildViewById's generic result is cast on assignment, so a view under date_layout that
      // is not a LinearLayout throws ClassCastException rather than reaching the null check.
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.depart_arrive_label;
      TextView departArriveLabel = ViewBindings.findChildViewById(rootView, id);
      if (departArriveLabel == null) {
        break missingId;
      }

      id = R.id.dest_container_view;
      // No cast narrower than View applies here, so only the presence of dest_container_view is
      // checked.
      View destContainerView = ViewBindings.findChildViewById(rootView, id);
      if (destContainerView == null) {
        break missingId;
      }

      id = R.id.dest_label_tv;
      TextView destLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (destLabelTv == null) {
        break missingId;
      }

      id = R.id.dest_name_tv;
      TextView destNameTv = ViewBindings.findChildViewById(rootView, id);
      if (destNameTv == null) {
        break missingId;
      }

      id = R.id.error_container;
      // Only the presence of the include's root is checked here; it comes back as a plain View
      // before it is wrapped.
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      // Wrapping happens inside the labelled block, so any exception from
      // DialogMessageBinding.bind passes straight out of this method and the missing-id message
      // below is not built.
      DialogMessageBinding binding_errorContainer = DialogMessageBinding.bind(errorContainer);

      id = R.id.favorite_btn;
      ImageButton favoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBtn == null) {
        break missingId;
      }

      id = R.id.footer_container_view;
      ConstraintLayout footerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (footerContainerView == null) {
        break missingId;
      }

      id = R.id.footer_params_container_view;
      ConstraintLayout footerParamsContainerView = ViewBindings.findChildViewById(rootView, id);
      if (footerParamsContainerView == null) {
        break missingId;
      }

      id = R.id.internet_status_bar;
      ConstraintLayout internetStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (internetStatusBar == null) {
        break missingId;
      }

      id = R.id.internet_status_ic;
      ImageView internetStatusIc = ViewBindings.findChildViewById(rootView, id);
      if (internetStatusIc == null) {
        break missingId;
      }

      id = R.id.internet_status_tv;
      TextView internetStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (internetStatusTv == null) {
        break missingId;
      }

      id = R.id.list_rv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Same wrapping as for error_container. The raw view is dropped after wrapping, so the class
      // keeps no direct field for it.
      TransportationAnimationBinding binding_loadingOverlay = TransportationAnimationBinding.bind(loadingOverlay);

      id = R.id.my_buxi_banner;
      View myBuxiBanner = ViewBindings.findChildViewById(rootView, id);
      if (myBuxiBanner == null) {
        break missingId;
      }
      ItemPriceBinding binding_myBuxiBanner = ItemPriceBinding.bind(myBuxiBanner);

      id = R.id.my_buxi_info;
      View myBuxiInfo = ViewBindings.findChildViewById(rootView, id);
      if (myBuxiInfo == null) {
        break missingId;
      }
      // This is the last of the four includes; from here on every lookup is a plain view again.
      MessageScrollBinding binding_myBuxiInfo = MessageScrollBinding.bind(myBuxiInfo);

      id = R.id.now_tv;
      TextView nowTv = ViewBindings.findChildViewById(rootView, id);
      if (nowTv == null) {
        break missingId;
      }

      id = R.id.orig_container_view;
      // Mirrors dest_container_view: any view class is accepted, and only its absence stops bind.
      View origContainerView = ViewBindings.findChildViewById(rootView, id);
      if (origContainerView == null) {
        break missingId;
      }

      id = R.id.orig_label_tv;
      TextView origLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (origLabelTv == null) {
        break missingId;
      }

      id = R.id.orig_name_tv;
      TextView origNameTv = ViewBindings.findChildViewById(rootView, id);
      if (origNameTv == null) {
        break missingId;
      }

      id = R.id.reset_container;
      LinearLayout resetContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetContainer == null) {
        break missingId;
      }

      id = R.id.reset_ic;
      ImageView resetIc = ViewBindings.findChildViewById(rootView, id);
      if (resetIc == null) {
        break missingId;
      }

      // retry_request_btn is typed ImageView, not a button class. A layout using ImageButton there
      // still binds, because ImageButton extends ImageView.
      id = R.id.retry_request_btn;
      ImageView retryRequestBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryRequestBtn == null) {
        break missingId;
      }

      // swap_btn, in contrast, must be an ImageButton. A plain ImageView under this id fails the
      // cast.
      id = R.id.swap_btn;
      ImageButton swapBtn = ViewBindings.findChildViewById(rootView, id);
      if (swapBtn == null) {
        break missingId;
      }

      id = R.id.time_wheel_rv;
      RecyclerView timeWheelRv = ViewBindings.findChildViewById(rootView, id);
      if (timeWheelRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trip_saved_success;
      // trip_saved_success must be a CardView. Its message text is a separate required child
      // checked next.
      CardView tripSavedSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tripSavedSuccess == null) {
        break missingId;
      }

      // This is the last of 35 id lookups. Construction goes ahead only once every one of them has
      // resolved.
      id = R.id.trip_saved_success_message;
      TextView tripSavedSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tripSavedSuccessMessage == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as coordinatorLayout, and the four includes are
      // passed as their bindings rather than as the views found.
      return new ScheduleTripsBinding((CoordinatorLayout) rootView, appBar, barrier1, barrier2,
          calenderIc, contentContainer, coordinatorLayout, currentMarker, dateLabel, dateLayout,
          departArriveLabel, destContainerView, destLabelTv, destNameTv, binding_errorContainer,
          favoriteBtn, footerContainerView, footerParamsContainerView, internetStatusBar,
          internetStatusIc, internetStatusTv, listRv, binding_loadingOverlay, binding_myBuxiBanner,
          binding_myBuxiInfo, nowTv, origContainerView, origLabelTv, origNameTv, resetContainer,
          resetIc, retryRequestBtn, swapBtn, timeWheelRv, toolbar, tripSavedSuccess,
          tripSavedSuccessMessage);
    }
    // id still names the lookup that returned null. A failure thrown inside an include's own bind
    // does not reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
