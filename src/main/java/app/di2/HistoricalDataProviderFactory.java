/*
 * Holds only a static method that builds the HistoricalDataProvider through
 * SdkModule.historicalDataProvider. Unlike the other factories here it implements no Provider, so
 * callers must gather the four inputs themselves.
 */
package app.di2;

import api.JourneyApi;
import api.TransactionApi;
import app.logging.LogSink;
import com.zalririx.sdk.api.services.HistoricalDataProvider;
import sdk.di.SdkModule;
import tracker.JourneyTrackingImpl;
import dagger.internal.Preconditions;

public final class HistoricalDataProviderFactory {
  /**
   * Passes the arguments to the module in the given order and throws NullPointerException if the
   * module returns null.
   */
  public static HistoricalDataProvider historicalDataProvider(SdkModule instance, LogSink logSink,
      JourneyApi journeyApi, TransactionApi transactionApi, JourneyTrackingImpl journeyTracking) {
    return Preconditions.checkNotNull(instance.historicalDataProvider(logSink, journeyApi, transactionApi, journeyTracking));
  }
}
