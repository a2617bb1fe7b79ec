/*
 * Binds activity_agb. inflate() inflates the layout and calls bind(), which looks up the close
 * button and the web view by id. If either is absent, bind() throws a NullPointerException naming
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;

/**
 * Holds the views of activity_agb. container is the root itself.
 */
public final class AgbBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final WebView webView;

  private AgbBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull LinearLayout container, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's own root rather than the
    // parent; addView attaches it when asked.
    View root = inflater.inflate(R.layout.activity_agb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgbBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // A labelled block: each failed lookup breaks out past the return, leaving id set to the view
    // that was not found.
    missingId: {
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by lookup, so it can never be reported missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new AgbBinding((LinearLayout) rootView, closeButton, container, webView);
    }
    // getResourceName gives the full name of the id, which ends in id/web_view for the web view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
