/*
 * Binds the mfk information sheet, a FrameLayout holding a title, intro, three sample texts, an
 * outro, a fare explanation and three icons. inflate builds the layout and calls bind, which
 * fetches each child in a fixed order and throws naming the first ID not found. frame and the root
 * are the same object, exposed under two names.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class MfkInformationBottomSheetBinding {
  private final FrameLayout rootView;

  public final TextView fareExplanation;

  public final TextView intro;

  /**
   * The field keeps the name libero_icon while bind reads it from the ID libero_icon_1, so field
   * and ID names differ here.
   */
  public final ImageView libero_icon;

  public final ImageView ondeVerteIcon;

  public final TextView outro;

  public final ImageView passepartoutIcon;

  public final FrameLayout frame;

  public final TextView sample1;

  public final TextView sample2;

  public final TextView sample3;

  public final TextView title;

  private MfkInformationBottomSheetBinding(FrameLayout rootView,
      TextView fareExplanation, TextView intro, ImageView libero_icon,
      ImageView ondeVerteIcon, TextView outro,
      ImageView passepartoutIcon, FrameLayout frame, TextView sample1,
      TextView sample2, TextView sample3, TextView title) {
    this.rootView = rootView;
    this.fareExplanation = fareExplanation;
    this.intro = intro;
    this.libero_icon = libero_icon;
    this.ondeVerteIcon = ondeVerteIcon;
    this.outro = outro;
    this.passepartoutIcon = passepartoutIcon;
    this.frame = frame;
    this.sample1 = sample1;
    this.sample2 = sample2;
    this.sample3 = sample3;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static MfkInformationBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView runs just when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mfk_information_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MfkInformationBottomSheetBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so the first null breaks out with id
    // naming that view and every later lookup is skipped.
    missingId: {
      id = R.id.fareExplanation;
      TextView fareExplanation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fareExplanation == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.libero_icon_1;
      ImageView libero_icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (libero_icon == null) {
        break missingId;
      }

      id = R.id.onde_verte_icon;
      ImageView ondeVerteIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ondeVerteIcon == null) {
        break missingId;
      }

      id = R.id.outro;
      TextView outro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (outro == null) {
        break missingId;
      }

      id = R.id.passepartout_icon;
      ImageView passepartoutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (passepartoutIcon == null) {
        break missingId;
      }

      // The root itself is not matched by findChildViewById, so frame comes from a cast and has no
      // null check; its place between passepartout_icon and sample_1 does not change the lookup
      // order.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.sample_1;
      TextView sample1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sample1 == null) {
        break missingId;
      }

      id = R.id.sample_2;
      TextView sample2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sample2 == null) {
        break missingId;
      }

      id = R.id.sample_3;
      TextView sample3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sample3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MfkInformationBottomSheetBinding((FrameLayout) rootView, fareExplanation, intro,
          libero_icon, ondeVerteIcon, outro, passepartoutIcon, frame, sample1, sample2, sample3,
          title);
    }
    // For example, a missing sample_2 leaves id at sample_2, so sample_3 and title are never
    // looked up and the message names sample_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
