/*
 * Carries the five arguments of a single-input dialog (title, message, hint, a DialogAction and a
 * Validator) in one HashMap keyed by those names, and converts them to and from a Bundle or a
 * SavedStateHandle. fromBundle and fromSavedStateHandle check the keys in the fixed order title,
 * message, hint, action, validator and throw at the first one that is missing or null, so any
 * instance they return holds all five. The Builder fills the same kind of map, either from five
 * non-null values or from a copy of an existing instance, and build() copies that map into a new
 * instance.
 */
package ch.bls.vbe.utils.ui.dialogs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class SingleInputDialogArgs implements NavArgs {
   /**
    * Keys are the same strings written to and read from the Bundle and SavedStateHandle; the outer
    * class has no setters, so once a factory or build() has returned, nothing here changes the
    * map.
    */
   private final HashMap arguments;

   /**
    * Starts empty; only the from* factories use it, and they fill the map one key at a time before
    * returning.
    */
   private SingleInputDialogArgs() {
      this.arguments = new HashMap();
   }

   /**
    * Copies the given map so that editing a Builder after build() leaves this instance unchanged:
    * build() followed by setTitle("B") on the same builder keeps the first instance's old title.
    */
   private SingleInputDialogArgs(HashMap map) {
      HashMap copy = new HashMap();
      this.arguments = copy;
      copy.putAll(map);
   }

   @NonNull
   public static SingleInputDialogArgs fromBundle(@NonNull Bundle bundle) {
      SingleInputDialogArgs args = new SingleInputDialogArgs();
      // Set before any read so that parcelled action and validator values are unmarshalled with
      // this class's loader, which can resolve DialogAction and Validator.
      bundle.setClassLoader(SingleInputDialogArgs.class.getClassLoader());
      // Presence and nullness are checked separately: a missing key gives the "is missing"
      // message, and a key mapped to null gives the "non-null" message. A bundle lacking both
      // message and hint fails on message, the earlier key.
      if (!bundle.containsKey("title")) {
         throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
      } else {
         // getString returns null both for a stored null and for a value that is not a String, so
         // either case ends in the non-null error for that key.
         String value = bundle.getString("title");
         if (value != null) {
            args.arguments.put("title", value);
            if (!bundle.containsKey("message")) {
               throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
            } else {
               value = bundle.getString("message");
               if (value != null) {
                  args.arguments.put("message", value);
                  if (!bundle.containsKey("hint")) {
                     throw new IllegalArgumentException("Required argument \"hint\" is missing and does not have an android:defaultValue");
                  } else {
                     value = bundle.getString("hint");
                     if (value != null) {
                        args.arguments.put("hint", value);
                        if (!bundle.containsKey("action")) {
                           throw new IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue");
                        } else if (Parcelable.class.isAssignableFrom(DialogAction.class) || Serializable.class.isAssignableFrom(DialogAction.class)) {
                           // bundle.get returns the raw object; a value of another type under this
                           // key fails the cast with ClassCastException before the null check is
                           // reached.
                           DialogAction action = (DialogAction)bundle.get("action");
                           if (action != null) {
                              args.arguments.put("action", action);
                              if (!bundle.containsKey("validator")) {
                                 throw new IllegalArgumentException("Required argument \"validator\" is missing and does not have an android:defaultValue");
                              } else if (!Parcelable.class.isAssignableFrom(Validator.class) && !Serializable.class.isAssignableFrom(Validator.class)) {
                                 throw new UnsupportedOperationException(Validator.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                              } else {
                                 Validator validator = (Validator)bundle.get("validator");
                                 if (validator != null) {
                                    args.arguments.put("validator", validator);
                                    // Reached only when all five keys are present and non-null.
                                    return args;
                                 } else {
                                    throw new IllegalArgumentException("Argument \"validator\" is marked as non-null but was passed a null value.");
                                 }
                              }
                           } else {
                              throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
                           }
                        } else {
                           throw new UnsupportedOperationException(DialogAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                        }
                     } else {
                        throw new IllegalArgumentException("Argument \"hint\" is marked as non-null but was passed a null value.");
                     }
                  }
               } else {
                  throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
               }
            }
         } else {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
         }
      }
   }

   @NonNull
   public static SingleInputDialogArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
      SingleInputDialogArgs args = new SingleInputDialogArgs();
      // contains only tests for the key, so a key explicitly set to null passes here and fails at
      // the null check below.
      if (!savedStateHandle.contains("title")) {
         throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
      } else {
         String value = (String)savedStateHandle.get("title");
         if (value != null) {
            args.arguments.put("title", value);
            if (!savedStateHandle.contains("message")) {
               throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
            } else {
               value = (String)savedStateHandle.get("message");
               if (value != null) {
                  args.arguments.put("message", value);
                  if (!savedStateHandle.contains("hint")) {
                     throw new IllegalArgumentException("Required argument \"hint\" is missing and does not have an android:defaultValue");
                  } else {
                     value = (String)savedStateHandle.get("hint");
                     if (value != null) {
                        args.arguments.put("hint", value);
                        if (!savedStateHandle.contains("action")) {
                           throw new IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue");
                        } else {
                           DialogAction action = (DialogAction)savedStateHandle.get("action");
                           if (action != null) {
                              args.arguments.put("action", action);
                              if (!savedStateHandle.contains("validator")) {
                                 throw new IllegalArgumentException("Required argument \"validator\" is missing and does not have an android:defaultValue");
                              } else {
                                 Validator validator = (Validator)savedStateHandle.get("validator");
                                 if (validator != null) {
                                    args.arguments.put("validator", validator);
                                    return args;
                                 } else {
                                    throw new IllegalArgumentException("Argument \"validator\" is marked as non-null but was passed a null value.");
                                 }
                              }
                           } else {
                              throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
                           }
                        }
                     } else {
                        throw new IllegalArgumentException("Argument \"hint\" is marked as non-null but was passed a null value.");
                     }
                  }
               } else {
                  throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
               }
            }
         } else {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
         }
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         SingleInputDialogArgs that = (SingleInputDialogArgs)other;
         // For example, an instance holding title "A" and one whose map lacks title differ here,
         // before any value is compared.
         if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
         } else if (this.getTitle() != null) {
            // Value comparison uses the left side's equals; for DialogAction and Validator that is
            // whatever equality those types define.
            if (!this.getTitle().equals(that.getTitle())) {
               return false;
            }
         } else if (that.getTitle() != null) {
            return false;
         }

         if (this.arguments.containsKey("message") != that.arguments.containsKey("message")) {
            return false;
         } else if (this.getMessage() != null) {
            if (!this.getMessage().equals(that.getMessage())) {
               return false;
            }
         } else if (that.getMessage() != null) {
            return false;
         }

         if (this.arguments.containsKey("hint") != that.arguments.containsKey("hint")) {
            return false;
         } else if (this.getHint() != null) {
            if (!this.getHint().equals(that.getHint())) {
               return false;
            }
         } else if (that.getHint() != null) {
            return false;
         }

         if (this.arguments.containsKey("action") != that.arguments.containsKey("action")) {
            return false;
         } else if (this.getAction() != null) {
            if (!this.getAction().equals(that.getAction())) {
               return false;
            }
         } else if (that.getAction() != null) {
            return false;
         }

         if (this.arguments.containsKey("validator") != that.arguments.containsKey("validator")) {
            return false;
         } else {
            if (this.getValidator() != null) {
               if (!this.getValidator().equals(that.getValidator())) {
                  return false;
               }
            } else if (that.getValidator() != null) {
               return false;
            }

            // Reaching this point means all five keys matched in both presence and value.
            return result;
         }
      } else {
         return false;
      }
   }

   /**
    * Getters cast the stored value; every path that yields an instance stores all five keys with
    * non-null values, so these return non-null.
    */
   @NonNull
   public DialogAction getAction() {
      return (DialogAction)this.arguments.get("action");
   }

   @NonNull
   public String getHint() {
      return (String)this.arguments.get("hint");
   }

   @NonNull
   public String getMessage() {
      return (String)this.arguments.get("message");
   }

   @NonNull
   public String getTitle() {
      return (String)this.arguments.get("title");
   }

   @NonNull
   public Validator getValidator() {
      return (Validator)this.arguments.get("validator");
   }

   @Override
   public int hashCode() {
      int titleHash;
      if (this.getTitle() != null) {
         titleHash = this.getTitle().hashCode();
      } else {
         titleHash = 0;
      }

      int messageHash;
      if (this.getMessage() != null) {
         messageHash = this.getMessage().hashCode();
      } else {
         messageHash = 0;
      }

      int hintHash;
      if (this.getHint() != null) {
         hintHash = this.getHint().hashCode();
      } else {
         hintHash = 0;
      }

      int actionHash;
      if (this.getAction() != null) {
         actionHash = this.getAction().hashCode();
      } else {
         actionHash = 0;
      }

      int validatorHash;
      if (this.getValidator() != null) {
         validatorHash = this.getValidator().hashCode();
      } else {
         validatorHash = 0;
      }

      return ((((titleHash + 31) * 31 + messageHash) * 31 + hintHash) * 31 + actionHash) * 31 + validatorHash;
   }

   @NonNull
   public Bundle toBundle() {
      Bundle bundle = new Bundle();
      if (this.arguments.containsKey("title")) {
         bundle.putString("title", (String)this.arguments.get("title"));
      }

      String value;
      if (this.arguments.containsKey("message")) {
         value = (String)this.arguments.get("message");
         bundle.putString("message", value);
      }

      if (this.arguments.containsKey("hint")) {
         value = (String)this.arguments.get("hint");
         bundle.putString("hint", value);
      }

      if (this.arguments.containsKey("action")) {
         DialogAction action = (DialogAction)this.arguments.get("action");
         // A Parcelable type, or a null value, goes to putParcelable, where Class.cast passes null
         // through unchanged; only a non-null value of a non-Parcelable type is tested for
         // Serializable, and if that test fails the method throws UnsupportedOperationException.
         if (!Parcelable.class.isAssignableFrom(DialogAction.class) && action != null) {
            if (Serializable.class.isAssignableFrom(DialogAction.class)) {
               bundle.putSerializable("action", (Serializable)Serializable.class.cast(action));
            } else {
               throw new UnsupportedOperationException(DialogAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            bundle.putParcelable("action", (Parcelable)Parcelable.class.cast(action));
         }
      }

      // Validator follows the same three-way choice as action.
      if (this.arguments.containsKey("validator")) {
         Validator validator = (Validator)this.arguments.get("validator");
         if (!Parcelable.class.isAssignableFrom(Validator.class) && validator != null) {
            if (Serializable.class.isAssignableFrom(Validator.class)) {
               bundle.putSerializable("validator", (Serializable)Serializable.class.cast(validator));
            } else {
               throw new UnsupportedOperationException(Validator.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            bundle.putParcelable("validator", (Parcelable)Parcelable.class.cast(validator));
         }
      }

      return bundle;
   }

   @NonNull
   public SavedStateHandle toSavedStateHandle() {
      SavedStateHandle savedStateHandle = new SavedStateHandle();
      if (this.arguments.containsKey("title")) {
         savedStateHandle.set("title", (String)this.arguments.get("title"));
      }

      String value;
      if (this.arguments.containsKey("message")) {
         value = (String)this.arguments.get("message");
         savedStateHandle.set("message", value);
      }

      if (this.arguments.containsKey("hint")) {
         value = (String)this.arguments.get("hint");
         savedStateHandle.set("hint", value);
      }

      if (this.arguments.containsKey("action")) {
         DialogAction action = (DialogAction)this.arguments.get("action");
         if (!Parcelable.class.isAssignableFrom(DialogAction.class) && action != null) {
            if (Serializable.class.isAssignableFrom(DialogAction.class)) {
               savedStateHandle.set("action", (Serializable)Serializable.class.cast(action));
            } else {
               throw new UnsupportedOperationException(DialogAction.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            savedStateHandle.set("action", (Parcelable)Parcelable.class.cast(action));
         }
      }

      if (this.arguments.containsKey("validator")) {
         Validator validator = (Validator)this.arguments.get("validator");
         if (!Parcelable.class.isAssignableFrom(Validator.class) && validator != null) {
            if (Serializable.class.isAssignableFrom(Validator.class)) {
               savedStateHandle.set("validator", (Serializable)Serializable.class.cast(validator));
            } else {
               throw new UnsupportedOperationException(Validator.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
         } else {
            savedStateHandle.set("validator", (Parcelable)Parcelable.class.cast(validator));
         }
      }

      return savedStateHandle;
   }

   @Override
   public String toString() {
      return "SingleInputDialogArgs{title=" + this.getTitle() + ", message=" + this.getMessage() + ", hint=" + this.getHint() + ", action=" + this.getAction() + ", validator=" + this.getValidator() + "}";
   }

   /**
    * Mutable counterpart used to create or modify arguments: setters replace one entry and return
    * this for chaining, and build() snapshots the map into a new instance, so one builder can
    * produce several differing instances.
    */
   public static final class Builder {
      private final HashMap arguments;

      /**
       * Copies the original's map, so setters on this builder never alter the instance it came
       * from.
       */
      public Builder(@NonNull SingleInputDialogArgs original) {
         HashMap copy = new HashMap();
         this.arguments = copy;
         copy.putAll(original.arguments);
      }

      /**
       * Stores each value as it is checked, in order from title to validator; the first null
       * throws before the constructor completes, so a half-filled builder is never handed out.
       */
      public Builder(@NonNull String title, @NonNull String message, @NonNull String hint, @NonNull DialogAction action, @NonNull Validator validator) {
         this.arguments = new HashMap();
         if (title != null) {
            this.arguments.put("title", title);
            if (message != null) {
               this.arguments.put("message", message);
               if (hint != null) {
                  this.arguments.put("hint", hint);
                  if (action != null) {
                     this.arguments.put("action", action);
                     if (validator != null) {
                        this.arguments.put("validator", validator);
                     } else {
                        throw new IllegalArgumentException("Argument \"validator\" is marked as non-null but was passed a null value.");
                     }
                  } else {
                     throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
                  }
               } else {
                  throw new IllegalArgumentException("Argument \"hint\" is marked as non-null but was passed a null value.");
               }
            } else {
               throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
            }
         } else {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
         }
      }

      @NonNull
      public SingleInputDialogArgs build() {
         return new SingleInputDialogArgs(this.arguments);
      }

      /**
       * Builder getters return the current entry, reflecting any setter called since construction.
       */
      @NonNull
      public DialogAction getAction() {
         return (DialogAction)this.arguments.get("action");
      }

      @NonNull
      public String getHint() {
         return (String)this.arguments.get("hint");
      }

      @NonNull
      public String getMessage() {
         return (String)this.arguments.get("message");
      }

      @NonNull
      public String getTitle() {
         return (String)this.arguments.get("title");
      }

      @NonNull
      public Validator getValidator() {
         return (Validator)this.arguments.get("validator");
      }

      @NonNull
      public SingleInputDialogArgs.Builder setAction(@NonNull DialogAction action) {
         if (action != null) {
            this.arguments.put("action", action);
            return this;
         } else {
            throw new IllegalArgumentException("Argument \"action\" is marked as non-null but was passed a null value.");
         }
      }

      @NonNull
      public SingleInputDialogArgs.Builder setHint(@NonNull String hint) {
         if (hint != null) {
            this.arguments.put("hint", hint);
            return this;
         } else {
            throw new IllegalArgumentException("Argument \"hint\" is marked as non-null but was passed a null value.");
         }
      }

      @NonNull
      public SingleInputDialogArgs.Builder setMessage(@NonNull String message) {
         if (message != null) {
            this.arguments.put("message", message);
            return this;
         } else {
            throw new IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.");
         }
      }

      @NonNull
      public SingleInputDialogArgs.Builder setTitle(@NonNull String title) {
         if (title != null) {
            this.arguments.put("title", title);
            return this;
         } else {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
         }
      }

      @NonNull
      public SingleInputDialogArgs.Builder setValidator(@NonNull Validator validator) {
         if (validator != null) {
            this.arguments.put("validator", validator);
            return this;
         } else {
            throw new IllegalArgumentException("Argument \"validator\" is marked as non-null but was passed a null value.");
         }
      }
   }
}
