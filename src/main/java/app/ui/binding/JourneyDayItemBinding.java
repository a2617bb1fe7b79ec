/*
 * Holds typed references to the views of the list_item_fairitq_journey_day layout, whose root is a
 * CardView. inflate creates the tree unattached and hands it to bind. bind requires date, header,
 * journeys, price, separator and status by id, in that order, and throws naming the first one
 * missing.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

public final class JourneyDayItemBinding {
  private final CardView rootView;

  public final TextView date;

  public final ConstraintLayout header;

  public final RecyclerView journeys;

  public final TextView price;

  public final CardView card;

  public final View separator;

  public final TextView status;

  private JourneyDayItemBinding(CardView rootView, TextView date,
      ConstraintLayout header, RecyclerView journeys, TextView price,
      CardView card, View separator, TextView status) {
    this.rootView = rootView;
    this.date = date;
    this.header = header;
    this.journeys = journeys;
    this.price = price;
    this.card = card;
    this.separator = separator;
    this.status = status;
  }

  public static JourneyDayItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand keeps the root as the inflated
    // card; a true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.list_item_fairitq_journey_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static JourneyDayItemBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.journeys;
      RecyclerView journeys = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (journeys == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The card is the root itself cast to CardView rather than found by id. It fills both
      // rootView and the card field.
      CardView card = (CardView) rootView;

      id = R.id.separator;
      // separator is kept as a plain View, so any view type with that id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new JourneyDayItemBinding(card, date, header, journeys, price, card,
          separator, status);
    }
    // For example, if only status is missing, every earlier lookup succeeds, id is R.id.status
    // here, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
