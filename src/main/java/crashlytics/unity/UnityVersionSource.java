package crashlytics.unity;

/**
 * Source of the Unity version a crash report is tagged with; null when the app is not a Unity app.
 */
public interface UnityVersionSource {
  String getVersion();
}
