/*
 * Holds the navigation argument for the info-message detail screen, read from a Bundle. fromBundle
 * requires a non-null Information under the key infoMessage and stores it in a private map, and
 * getInfoMessage reads it back. Equality and hashCode depend only on that value, and toString
 * prints it under the InfoMessageDetailFragmentArgs label.
 */
package app.infomessage2;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ch.bls.vbe.domain.model.Notification.Information;

import java.io.Serializable;
import java.util.HashMap;

public class InfoMessageDetailArgs implements NavArgs {
   private final HashMap arguments;

   private InfoMessageDetailArgs() {
      this.arguments = new HashMap();
   }

   public static InfoMessageDetailArgs fromBundle(Bundle bundle) {
      InfoMessageDetailArgs args = new InfoMessageDetailArgs();
      // The class loader is set before reading so the bundle can rebuild the app's Information
      // object when get is called.
      bundle.setClassLoader(InfoMessageDetailArgs.class.getClassLoader());
      if (bundle.containsKey("infoMessage")) {
         // This check depends only on the Information class, so for a given build it either always
         // passes or always throws.
         if (!Parcelable.class.isAssignableFrom(Information.class) && !Serializable.class.isAssignableFrom(Information.class)) {
            throw new UnsupportedOperationException(Information.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
         }

         // A key that is present but holds null is rejected here, apart from the missing-key case
         // below; both throw IllegalArgumentException.
         Information information = (Information)bundle.get("infoMessage");
         if (information == null) {
            throw new IllegalArgumentException("Argument \"infoMessage\" is marked as non-null but was passed a null value.");
         }

         HashMap arguments = args.arguments;
         arguments.put("infoMessage", information);
      } else {
         throw new IllegalArgumentException("Required argument \"infoMessage\" is missing and does not have an android:defaultValue");
      }

      return args;
   }

   public Information getInfoMessage() {
      return (Information)this.arguments.get("infoMessage");
   }

   @Override
   public boolean equals(Object object) {
      boolean result;
      InfoMessageDetailArgs other;
      check: {
         result = true;
         if (this != object) {
            sameClass: {
               if (object != null) {
                  Class ownClass = this.getClass();
                  Class otherClass = object.getClass();
                  if (ownClass == otherClass) {
                     break sameClass;
                  }
               }

               result = false;
               break check;
            }

            other = (InfoMessageDetailArgs)object;
            if (this.arguments.containsKey("infoMessage") != other.arguments.containsKey("infoMessage")) {
               return false;
            }

            // Null-safe comparison: two args are equal when both messages are null, or when this
            // message's equals accepts the other.
            if (this.getInfoMessage() != null) {
               result = this.getInfoMessage().equals(other.getInfoMessage());
            } else if (other.getInfoMessage() != null) {
               result = false;
            }
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // The hash is 31 plus the message hash, or 31 alone for null, so equal args hash alike; a
      // message hash of 5 gives 36.
      int messageHash = 0;
      int base = 31;
      if (this.getInfoMessage() != null) {
         messageHash = this.getInfoMessage().hashCode();
      }

      return base + messageHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("InfoMessageDetailFragmentArgs{infoMessage=");
      builder.append(this.getInfoMessage());
      builder.append("}");
      return builder.toString();
   }
}
