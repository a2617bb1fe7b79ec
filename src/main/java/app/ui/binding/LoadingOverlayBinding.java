/*
 * Binds the loading_overlay layout to a typed holder. Either inflate overload builds the view
 * tree, optionally adds it to a parent, and passes the root to bind. bind looks up the spinner by
 * id and wraps the root and the spinner in one object. Callers then use getRoot for the container
 * and loadingSpinner for the animation view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of loading_overlay.
 */
public final class LoadingOverlayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingSpinner;

  private LoadingOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView loadingSpinner) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand returns the layout's own root rather
    // than the parent, which bind needs in order to cast it.
    View root = inflater.inflate(R.layout.loading_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // The labeled block lets a failed lookup jump past the constructor to the error path while id
    // still holds the view being looked for.
    missingId: {
      id = R.id.loadingSpinner;
      LottieAnimationView loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LoadingOverlayBinding((ConstraintLayout) rootView, loadingSpinner);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
