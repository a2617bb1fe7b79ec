/*
 * Builds navigation directions from the details screen. One action goes to an emoji picker and
 * takes no arguments. The other goes to a multiple-action dialog and carries a title, a message
 * and an array of DialogAction. The dialog direction keeps these values in a map that its
 * constructor fills once. getArguments copies them into a new Bundle.
 */
package app.valrebex.details;

import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.dialogs.DialogAction;

import java.util.Arrays;
import java.util.HashMap;

public class DalriRenDetailsFragmentDirections {
  @NonNull
  public static NavDirections actionToEmojiPickerBottomSheet() {
    // ActionOnlyNavDirections carries only the action id, with an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_dalriRenDetailsFragment_to_emojiPickerBottomSheet);
  }

  @NonNull
  public static ActionToMultipleActionDialog actionToMultipleActionDialog(
      @NonNull String title, @NonNull String message, @NonNull DialogAction[] actions) {
    // The @NonNull marks are only hints here; the constructor itself throws
    // IllegalArgumentException on any null.
    return new ActionToMultipleActionDialog(title, message, actions);
  }

  public static class ActionToMultipleActionDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so only actionToMultipleActionDialog creates instances. Each value is checked
     * before it is stored, so a null aborts construction and no partly filled instance is
     * returned.
     */
    private ActionToMultipleActionDialog(@NonNull
        String title, @NonNull
        String message, @NonNull
        DialogAction[] actions) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      arguments.put("title", title);
      if (message == null) {
        throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
      }
      arguments.put("message", message);
      if (actions == null) {
        throw new IllegalArgumentException("Argument \"actions\" is marked as non-null but was passed a null value.");
      }
      arguments.put("actions", actions);
    }

    @NonNull
    public DialogAction[] getActions() {
      // Returns the same array reference that was passed in, so changes a caller makes to its
      // elements show here.
      return (DialogAction[]) arguments.get("actions");
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The constructor stores all three keys or throws, and nothing else writes the map, so each
      // of these branches runs.
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      }
      if (arguments.containsKey("message")) {
        String message = (String) arguments.get("message");
        __outBundle.putString("message", message);
      }
      if (arguments.containsKey("actions")) {
        DialogAction[] actions = (DialogAction[]) arguments.get("actions");
        // putParcelableArray takes a Parcelable[], so DialogAction must implement Parcelable for
        // this line to compile.
        __outBundle.putParcelableArray("actions", actions);
      }
      return __outBundle;
    }

    @NonNull
    public String getMessage() {
      return (String) arguments.get("message");
    }

    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToMultipleActionDialog that = (ActionToMultipleActionDialog) object;
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
        return false;
      }
      if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
        return false;
      }
      if (arguments.containsKey("actions") != that.arguments.containsKey("actions")) {
        return false;
      }
      if (getActions() != null ? !getActions().equals(that.getActions()) : that.getActions() != null) {
        return false;
      }
      // getActionId returns a fixed id, so this check never fails between two instances of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
      // Arrays.hashCode combines the element hashes in order; a null array would give 0.
      result = 31 * result + java.util.Arrays.hashCode(getActions());
      // For example, with title hash t, message hash m and array hash a, the result is ((31 + t) *
      // 31 + m) * 31 + a, then times 31 plus the action id, with int overflow wrapping.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The actions array is printed with the default Object.toString, so its elements are not
      // listed.
      return "ActionDalriRenDetailsFragmentToMultipleActionDialog(actionId=" + getActionId() + "){"
          + "title=" + getTitle()
          + ", message=" + getMessage()
          + ", actions=" + getActions()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed resource id, the same for every instance.
      return R.id.action_dalriRenDetailsFragment_to_multipleActionDialog;
    }
  }
}
