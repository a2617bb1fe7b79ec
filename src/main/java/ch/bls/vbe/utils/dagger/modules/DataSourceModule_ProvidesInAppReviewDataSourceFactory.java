/*
 * Supplies ReviewStorage by adapting an InAppReviewStore. get() pulls the store from its provider
 * and passes it to DataSourceModule.INSTANCE.providesInAppReviewDataSource through the static
 * helper, which rejects null. No instance is cached here, so repeated get() calls repeat both
 * steps.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.review.ReviewStorage;
import app.review.InAppReviewStore;

public final class DataSourceModule_ProvidesInAppReviewDataSourceFactory implements Provider<ReviewStorage> {
  private final Provider<InAppReviewStore> inAppReviewDataSourceImplProvider;

  public DataSourceModule_ProvidesInAppReviewDataSourceFactory(
      Provider<InAppReviewStore> inAppReviewDataSourceImplProvider) {
    this.inAppReviewDataSourceImplProvider = inAppReviewDataSourceImplProvider;
  }

  @Override
  public ReviewStorage get() {
    return providesInAppReviewDataSource(inAppReviewDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvidesInAppReviewDataSourceFactory create(
      Provider<InAppReviewStore> inAppReviewDataSourceImplProvider) {
    return new DataSourceModule_ProvidesInAppReviewDataSourceFactory(inAppReviewDataSourceImplProvider);
  }

  public static ReviewStorage providesInAppReviewDataSource(
      InAppReviewStore dataSourceImpl) {
    // A NullPointerException here means the module method returned null for the given store.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.providesInAppReviewDataSource(dataSourceImpl));
  }
}
