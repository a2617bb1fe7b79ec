/*
 * Turns a navigation Bundle into the info dialog's two strings. fromBundle checks each key, keeps
 * the values in a private map, and the getters cast them back to String.
 */
package ch.bls.vbe.utils.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * The arguments of InfoDialog ("title" and "message"), read by navArgs() through fromBundle.
 * Only fromBundle creates instances, so both values are always present and non-null.
 */
public class InfoDialogArgs implements NavArgs {
   private final HashMap<String, Object> arguments = new HashMap<>();

   private InfoDialogArgs() {
   }

   @NonNull
   public static InfoDialogArgs fromBundle(@NonNull Bundle bundle) {
      InfoDialogArgs args = new InfoDialogArgs();
      // The class loader is set before any value is read, so the bundle unparcels with the app's
      // loader.
      bundle.setClassLoader(InfoDialogArgs.class.getClassLoader());
      // Keys are checked in this order, so when both are missing the exception names "title".
      for (String key : new String[] {"title", "message"}) {
         if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
         }
         String value = bundle.getString(key);
         // A key that is present but holds null fails here, with a different message from a
         // missing key.
         if (value == null) {
            throw new IllegalArgumentException("Argument \"" + key + "\" is marked as non-null but was passed a null value.");
         }
         args.arguments.put(key, value);
      }
      return args;
   }

   @NonNull
   public String getTitle() {
      // The cast holds because fromBundle only ever stores String values under these keys.
      return (String) arguments.get("title");
   }

   @NonNull
   public String getMessage() {
      return (String) arguments.get("message");
   }
}
