/*
 * Gives typed fields for the fingerprint dialog's views. inflate creates the layout and hands its
 * root to bind. bind looks up six views by id in a fixed order and builds the binding only when
 * all of them exist; otherwise it throws, naming the first id that was not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sbb.spc.R;

/**
 * Holds the views of fingerprint: the fingerprint dialog (FingerprintDialogFragment). Every field is checked non-null in bind().
 */
public final class FingerprintBinding implements ViewBinding {
  /**
   * Returned by getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is named background, but bind finds it by the id fingerprint_background.
   */
  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView screenLockInfo;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button cancelButton;

  private FingerprintBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background, @NonNull TextView screenLockInfo, @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus, @NonNull ProgressBar progressBar, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.background = background;
    this.screenLockInfo = screenLockInfo;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, because inflating with true would return the parent instead
    // of this layout's root.
    View root = inflater.inflate(R.layout.fingerprint, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintBinding bind(@NonNull View rootView) {
    int id;
    // Each step leaves id at the view just looked up. For example, if fingerprint_icon is absent,
    // the first two views were found and the break leaves id at fingerprint_icon.
    missingId: {
      id = R.id.fingerprint_background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.screen_lock_info;
      TextView screenLockInfo = ViewBindings.findChildViewById(rootView, id);
      if (screenLockInfo == null) {
        break missingId;
      }

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_status;
      TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FingerprintBinding((LinearLayout) rootView, background, screenLockInfo, fingerprintIcon, fingerprintStatus, progressBar, cancelButton);
    }
    // Only the first missing view is reported, by its resource name; later views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
