package ch.bls.vbe.utils.ui.dialogs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of MultipleActionDialog ("title", "message" and the "actions" array), read by
 * navArgs() through fromBundle. Only fromBundle creates instances, so all three are present and
 * non-null.
 */
public class MultipleActionDialogArgs implements NavArgs {
   private final HashMap<String, Object> arguments = new HashMap<>();

   private MultipleActionDialogArgs() {
   }

   @NonNull
   public static MultipleActionDialogArgs fromBundle(@NonNull Bundle bundle) {
      MultipleActionDialogArgs args = new MultipleActionDialogArgs();
      // The app's class loader unparcels the DialogAction values.
      bundle.setClassLoader(MultipleActionDialogArgs.class.getClassLoader());
      for (String key : new String[] {"title", "message"}) {
         if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
         }
         String value = bundle.getString(key);
         if (value == null) {
            throw new IllegalArgumentException("Argument \"" + key + "\" is marked as non-null but was passed a null value.");
         }
         args.arguments.put(key, value);
      }
      if (!bundle.containsKey("actions")) {
         throw new IllegalArgumentException("Required argument \"actions\" is missing and does not have an android:defaultValue");
      }
      Parcelable[] parcelables = bundle.getParcelableArray("actions");
      if (parcelables == null) {
         throw new IllegalArgumentException("Argument \"actions\" is marked as non-null but was passed a null value.");
      }
      // A Parcelable[] read back from a bundle is not a DialogAction[]: the items are copied over.
      DialogAction[] actions = new DialogAction[parcelables.length];
      System.arraycopy(parcelables, 0, actions, 0, parcelables.length);
      args.arguments.put("actions", actions);
      return args;
   }

   @NonNull
   public String getTitle() {
      return (String) arguments.get("title");
   }

   @NonNull
   public String getMessage() {
      return (String) arguments.get("message");
   }

   @NonNull
   public DialogAction[] getActions() {
      return (DialogAction[]) arguments.get("actions");
   }
}
