/*
 * Single shared Modules.Entry, reachable only through INSTANCE because the constructor is private.
 */
package app.module;

public final class Instance implements Modules.Entry {
   public static final Instance INSTANCE = new Instance();

   private Instance() {
   }
}
