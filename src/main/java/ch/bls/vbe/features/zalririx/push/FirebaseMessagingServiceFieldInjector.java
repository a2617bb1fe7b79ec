/*
 * Static setter that puts a DrateRioManager into FirebaseMessagingServiceImpl's drateRioManager
 * field.
 */
package ch.bls.vbe.features.zalririx.push;

import app.selrenix.DrateRioManager;

public final class FirebaseMessagingServiceFieldInjector {
  
  public static void setTokenHandler(FirebaseMessagingServiceImpl existingField,
      DrateRioManager tokenHandler) {
    existingField.drateRioManager = tokenHandler;
  }
}
