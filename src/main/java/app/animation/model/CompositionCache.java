/*
 * Keeps parsed Lottie compositions in one process-wide instance, keyed by string. The LruCache
 * holds at most 20 entries and drops the least recently used one when a 21st is added.
 */
package app.animation.model;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class CompositionCache {
    private static final CompositionCache INSTANCE = new CompositionCache();
    private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    /**
     * Package-private, so callers outside the package go through getInstance.
     */
    CompositionCache() {
    }

    public static CompositionCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null key misses without touching the cache.
     */
    public LottieComposition get(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        return cache.get(cacheKey);
    }

    public void put(String cacheKey, LottieComposition composition) {
        // A null key is dropped silently, so nothing is stored for it.
        if (cacheKey == null) {
            return;
        }
        cache.put(cacheKey, composition);
    }
}
