/*
 * Binds the fragment_multi_day_ticket_information_bottom_sheet layout under a FrameLayout root: a
 * title, an intro, an explanation, three sample texts, an outro and one image. inflate makes the
 * view unattached, attaches it only on request, and defers to bind. bind requires every child id
 * and returns an instance whose fields stay fixed for its lifetime; otherwise it throws with the
 * resource name of the first id that is missing. The root appears twice, as rootView behind
 * getRoot and as the public frameRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class FareInformationBottomSheetBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fareExplanation;

  @NonNull
  public final TextView intro;

  @NonNull
  public final ImageView liberoIcon1;

  @NonNull
  public final TextView outro;

  /**
   * This is the same FrameLayout as rootView, so a change made through either is seen through
   * both.
   */
  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final TextView sample1;

  @NonNull
  public final TextView sample2;

  @NonNull
  public final TextView sample3;

  @NonNull
  public final TextView title;

  private FareInformationBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fareExplanation, @NonNull TextView intro,
      @NonNull ImageView liberoIcon1, @NonNull TextView outro,
      @NonNull FrameLayout frameRoot, @NonNull TextView sample1,
      @NonNull TextView sample2, @NonNull TextView sample3, @NonNull TextView title) {
    this.rootView = rootView;
    this.fareExplanation = fareExplanation;
    this.intro = intro;
    this.liberoIcon1 = liberoIcon1;
    this.outro = outro;
    this.frameRoot = frameRoot;
    this.sample1 = sample1;
    this.sample2 = sample2;
    this.sample3 = sample3;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FareInformationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only, and the view is never attached by inflate
    // itself.
    View root = inflater.inflate(R.layout.fragment_multi_day_ticket_information_bottom_sheet, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FareInformationBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The check order is fareExplanation, intro, libero_icon_1, outro, then the root cast, then
    // sample_1 to sample_3 and title. With both intro and title missing, the error names intro.
    missingId: {
      id = R.id.fareExplanation;
      TextView fareExplanation = ViewBindings.findChildViewById(rootView, id);
      if (fareExplanation == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.libero_icon_1;
      ImageView liberoIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (liberoIcon1 == null) {
        break missingId;
      }

      id = R.id.outro;
      TextView outro = ViewBindings.findChildViewById(rootView, id);
      if (outro == null) {
        break missingId;
      }

      // Once the first four children are found, a root that is not a FrameLayout throws
      // ClassCastException here, even if later children are also absent.
      FrameLayout frameRoot = (FrameLayout) rootView;

      id = R.id.sample_1;
      TextView sample1 = ViewBindings.findChildViewById(rootView, id);
      if (sample1 == null) {
        break missingId;
      }

      id = R.id.sample_2;
      TextView sample2 = ViewBindings.findChildViewById(rootView, id);
      if (sample2 == null) {
        break missingId;
      }

      id = R.id.sample_3;
      TextView sample3 = ViewBindings.findChildViewById(rootView, id);
      if (sample3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FareInformationBottomSheetBinding((FrameLayout) rootView, fareExplanation, intro,
          liberoIcon1, outro, frameRoot, sample1, sample2, sample3, title);
    }
    // id holds the id that caused the break, which is used to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
