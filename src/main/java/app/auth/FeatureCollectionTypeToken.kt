/*
 * TypeToken subclass that supplies FeatureCollection's type to Gson in FeatureCollectionLoader.
 */
package app.auth

import com.zalririx.sdk.internal.domains.FeatureCollection
import com.google.gson.reflect.TypeToken

class FeatureCollectionTypeToken : TypeToken<FeatureCollection>()
