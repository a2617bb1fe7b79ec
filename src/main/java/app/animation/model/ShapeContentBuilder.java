package app.animation.model;

import java.util.List;

import value.ValueCallback;

/**
 * The callback's type parameter must match the property's type T.
 */
public interface ShapeContentBuilder {
    void addContents(ContentPath newGroup, int index, List<ContentPath> contents, ContentPath lastItem);

    <T> void setValueCallback(T property, ValueCallback<T> callback);
}
