/*
 * Wraps the fragment_ticket_selection layout, whose root is a CoordinatorLayout, in public final
 * fields. These cover the app bar, toolbar, station name, icon and loading state, a product
 * favourites RecyclerView with its card, info text and Lottie loading animation, and section
 * titles. One child is not stored as a raw view. bind finds the product_list view and passes it to
 * ProductListBinding.bind, keeping the resulting nested binding instead. inflate creates the
 * layout and delegates to bind, which checks fifteen IDs in order and throws NullPointerException
 * naming the first one it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

public final class SelvoDorBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton changeLocation;

  @NonNull
  public final LottieAnimationView loadingFavorites;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final RecyclerView productFavorites;

  /**
   * The field name keeps the spelling containter, matching the product_favorites_containter ID it
   * is bound from.
   */
  @NonNull
  public final CardView productFavoritesContainter;

  @NonNull
  public final TextView productFavoritesInfoText;

  /**
   * A nested binding over the product_list subtree rather than a View; that subtree's views are
   * reached through this object's fields.
   */
  @NonNull
  public final ProductListBinding productList;

  @NonNull
  public final TextView productsTitle;

  @NonNull
  public final TextView smartTicketTitle;

  @NonNull
  public final LinearLayout stationContainer;

  @NonNull
  public final LinearLayout stationLoadingContainer;

  @NonNull
  public final TextView stationLoadingTv;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final Toolbar toolbar;

  private SelvoDorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton changeLocation, @NonNull LottieAnimationView loadingFavorites,
      @NonNull ImageView locationIcon, @NonNull RecyclerView productFavorites,
      @NonNull CardView productFavoritesContainter, @NonNull TextView productFavoritesInfoText,
      @NonNull ProductListBinding productList, @NonNull TextView productsTitle,
      @NonNull TextView smartTicketTitle, @NonNull LinearLayout stationContainer,
      @NonNull LinearLayout stationLoadingContainer, @NonNull TextView stationLoadingTv,
      @NonNull TextView stationName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.changeLocation = changeLocation;
    this.loadingFavorites = loadingFavorites;
    this.locationIcon = locationIcon;
    this.productFavorites = productFavorites;
    this.productFavoritesContainter = productFavoritesContainter;
    this.productFavoritesInfoText = productFavoritesInfoText;
    this.productList = productList;
    this.productsTitle = productsTitle;
    this.smartTicketTitle = smartTicketTitle;
    this.stationContainer = stationContainer;
    this.stationLoadingContainer = stationLoadingContainer;
    this.stationLoadingTv = stationLoadingTv;
    this.stationName = stationName;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root against which every field was resolved.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelvoDorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A failed check breaks out of this block with id still naming the absent view, skipping all
    // later lookups and the nested bind. If loading_favorites is missing, neither location_icon
    // nor product_list is checked.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.change_location;
      ImageButton changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        break missingId;
      }

      id = R.id.loading_favorites;
      LottieAnimationView loadingFavorites = ViewBindings.findChildViewById(rootView, id);
      if (loadingFavorites == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.product_favorites;
      RecyclerView productFavorites = ViewBindings.findChildViewById(rootView, id);
      if (productFavorites == null) {
        break missingId;
      }

      id = R.id.product_favorites_containter;
      CardView productFavoritesContainter = ViewBindings.findChildViewById(rootView, id);
      if (productFavoritesContainter == null) {
        break missingId;
      }

      id = R.id.product_favorites_info_text;
      TextView productFavoritesInfoText = ViewBindings.findChildViewById(rootView, id);
      if (productFavoritesInfoText == null) {
        break missingId;
      }

      id = R.id.product_list;
      // Held as a plain View because only the presence of this ID is checked here; its typed
      // children are handled by ProductListBinding.bind.
      View productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }
      // Runs before products_title and the later lookups. An exception thrown here leaves bind
      // directly, bypassing the missing-ID message below, and those later views are never checked.
      ProductListBinding binding_productList = ProductListBinding.bind(productList);

      id = R.id.products_title;
      TextView productsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.smart_ticket_title;
      TextView smartTicketTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartTicketTitle == null) {
        break missingId;
      }

      id = R.id.station_container;
      LinearLayout stationContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationContainer == null) {
        break missingId;
      }

      id = R.id.station_loading_container;
      LinearLayout stationLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationLoadingContainer == null) {
        break missingId;
      }

      id = R.id.station_loading_tv;
      TextView stationLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (stationLoadingTv == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups and the nested bind succeed. A root that
      // is not a CoordinatorLayout then fails with ClassCastException.
      return new SelvoDorBinding((CoordinatorLayout) rootView, appBar, changeLocation,
          loadingFavorites, locationIcon, productFavorites, productFavoritesContainter,
          productFavoritesInfoText, binding_productList, productsTitle, smartTicketTitle,
          stationContainer, stationLoadingContainer, stationLoadingTv, stationName, toolbar);
    }
    // For example, if change_location is absent, the break leaves id at that lookup, and the
    // message ends in id/change_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelvoDorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind needs, not parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_ticket_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
