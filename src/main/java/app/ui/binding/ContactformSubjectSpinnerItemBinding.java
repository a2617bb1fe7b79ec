/*
 * Binds a spinner item layout whose root is itself the only view of interest, a TextView, so no
 * child lookups are needed and root and text are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.bls.vbe.R;

public final class ContactformSubjectSpinnerItemBinding {
  private final TextView rootView;

  public final TextView text;

  private ContactformSubjectSpinnerItemBinding(TextView rootView,
      TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public TextView getRoot() {
    return rootView;
  }

  public static ContactformSubjectSpinnerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contactform_subject_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactformSubjectSpinnerItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id search: the root is cast directly, so a root that is not a TextView fails
    // with ClassCastException. Null was already rejected above.
    TextView textView = (TextView) rootView;

    return new ContactformSubjectSpinnerItemBinding((TextView) rootView, textView);
  }
}
