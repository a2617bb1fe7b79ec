/*
 * Supplies the Unity Editor version for Crashlytics from a string resource, caching the result in
 * static fields shared by every instance.
 */
package crashlytics.unity;

import android.content.Context;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CommonUtils;

public class UnityVersionProvider implements UnityVersionSource {

  /**
   * Both fields are read and written only inside the synchronized static method, which keeps them
   * consistent across threads.
   */
  private static boolean resolved = false;
  private static String unityVersion = null;

  private final Context context;

  public UnityVersionProvider(Context context) {
    this.context = context;
  }

  @Override
  public String getVersion() {
    return resolveUnityVersion(context);
  }

  // Looks up the Unity version string resource once; retried on later calls while it is missing.
  public static synchronized String resolveUnityVersion(Context context) {
    if (!resolved) {
      int id = CommonUtils.getResourcesIdentifier(context, "com.google.firebase.crashlytics.unity_version", "string");
      // A zero id means the resource is absent; resolved then stays false and null is returned.
      if (id != 0) {
        unityVersion = context.getResources().getString(id);
        // From here on, later calls return the cached value without using their context.
        resolved = true;
        Logger.getLogger().i("Unity Editor version is: " + unityVersion);
      }
    }
    return unityVersion;
  }
}
