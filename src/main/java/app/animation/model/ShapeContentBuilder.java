/*
 * Contract for adding a group's content key paths at an index and for attaching a Lottie value
 * callback to a property.
 */
package app.animation.model;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public interface ShapeContentBuilder {
    void addContents(KeyPath newGroup, int index, List<KeyPath> contents, KeyPath lastItem);

    <T> void setValueCallback(T property, LottieValueCallback<T> callback);
}
