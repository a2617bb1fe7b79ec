/*
 * Wraps the list_item_mfk_stationlist_divider layout, which bind treats as having no required
 * children, so the binding exposes only its root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;

public final class StationListDividerBinding {
  @NonNull
  private final View rootView;

  private StationListDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StationListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_mfk_stationlist_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs no child lookups; it rejects only a null root, throwing a NullPointerException whose
   * message is the parameter name.
   */
  @NonNull
  public static StationListDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StationListDividerBinding(rootView);
  }
}
