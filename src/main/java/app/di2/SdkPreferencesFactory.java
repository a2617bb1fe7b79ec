/*
 * Opens the tracking Database by passing the resolved application Context to module.database.
 */
package app.di2;

import android.content.Context;

import app.tracking.storage.Database;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the tracking Database through module.database. The component wraps it, so the module
 * is called once.
 */
public final class SdkPreferencesFactory implements Provider<Database> {
  private final SdkModule module;

  private final Provider<Context> context;

  public SdkPreferencesFactory(SdkModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public Database get() {
    // Resolves the context and calls the module each time; both tracking stores depend on the
    // component's wrapper to receive the same result.
    return providePreferences(module, context.get());
  }

  public static SdkPreferencesFactory create(SdkModule module, Provider<Context> context) {
    return new SdkPreferencesFactory(module, context);
  }

  public static Database providePreferences(SdkModule module, Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.database(context));
  }
}
