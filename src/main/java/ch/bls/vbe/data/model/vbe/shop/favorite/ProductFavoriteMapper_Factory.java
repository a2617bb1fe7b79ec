/*
 * Provider for ProductFavoriteMapper: every get() builds a new mapper. create() returns one shared
 * factory held in a nested class, created on first use under the JVM's class-initialisation
 * locking.
 */
package ch.bls.vbe.data.model.vbe.shop.favorite;

import javax.inject.Provider;

public final class ProductFavoriteMapper_Factory implements Provider<ProductFavoriteMapper> {
  @Override
  public ProductFavoriteMapper get() {
    return newInstance();
  }
  
  public static ProductFavoriteMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }
  
  public static ProductFavoriteMapper newInstance() {
    return new ProductFavoriteMapper();
  }

  private static final class InstanceHolder {
    private static final ProductFavoriteMapper_Factory INSTANCE = new ProductFavoriteMapper_Factory();
  }
}
