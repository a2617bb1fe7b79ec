/*
 * Binds an already inflated scrollable message view: bind returns its ScrollView root with a
 * LoadingButtonView action and the title and message texts, or throws naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;


public final class MessageScrollBinding {
  private final ScrollView rootView;

  public final LoadingButtonView action;

  public final TextView message;

  public final TextView title;

  private MessageScrollBinding(ScrollView rootView,
      LoadingButtonView action, TextView message, TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.message = message;
    this.title = title;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static MessageScrollBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      // The cast needs the view with this ID to be a LoadingButtonView; any other type throws
      // ClassCastException before the null check runs.
      LoadingButtonView action = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MessageScrollBinding((ScrollView) rootView, action, message, title);
    }
    // Only the break paths reach here; e.g. a missing message view leaves id at message and title
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
