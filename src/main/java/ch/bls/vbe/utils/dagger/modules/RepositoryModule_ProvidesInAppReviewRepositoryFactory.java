/*
 * Maps a ReviewStorage into the RatingPromptStore binding via
 * RepositoryModule.INSTANCE.providesInAppReviewRepository. get() resolves the storage provider per
 * call and delegates to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.RatingPromptStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.review.ReviewStorage;

public final class RepositoryModule_ProvidesInAppReviewRepositoryFactory implements Provider<RatingPromptStore> {
  private final Provider<ReviewStorage> inAppReviewDataSourceProvider;

  public RepositoryModule_ProvidesInAppReviewRepositoryFactory(
      Provider<ReviewStorage> inAppReviewDataSourceProvider) {
    this.inAppReviewDataSourceProvider = inAppReviewDataSourceProvider;
  }

  @Override
  public RatingPromptStore get() {
    // No caching: each call asks inAppReviewDataSourceProvider again and reruns the module method.
    return providesInAppReviewRepository(inAppReviewDataSourceProvider.get());
  }

  public static RepositoryModule_ProvidesInAppReviewRepositoryFactory create(
      Provider<ReviewStorage> inAppReviewDataSourceProvider) {
    return new RepositoryModule_ProvidesInAppReviewRepositoryFactory(inAppReviewDataSourceProvider);
  }

  public static RatingPromptStore providesInAppReviewRepository(
      ReviewStorage inAppReviewDataSource) {
    // A null module result is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesInAppReviewRepository(inAppReviewDataSource));
  }
}
