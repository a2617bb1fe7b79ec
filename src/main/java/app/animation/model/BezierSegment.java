/*
 * Holds one curve segment as two control points and an end vertex, each a mutable PointF. Setters
 * overwrite coordinates in place and never replace the point objects, so a PointF returned by a
 * getter keeps showing the current values.
 */
package app.animation.model;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public class BezierSegment {
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    private final PointF vertex;

    /**
     * Each PointF starts at (0, 0) until a setter moves it.
     */
    public BezierSegment() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * The three given points are stored by reference, so later setter calls also change the
     * caller's PointF objects.
     */
    public BezierSegment(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    /**
     * Returns the live point, not a copy; changing it changes this segment.
     */
    public PointF getControlPoint1() {
        return controlPoint1;
    }

    public PointF getControlPoint2() {
        return controlPoint2;
    }

    public PointF getVertex() {
        return vertex;
    }

    public void setControlPoint1(float x, float y) {
        controlPoint1.set(x, y);
    }

    public void setControlPoint2(float x, float y) {
        controlPoint2.set(x, y);

    }

    public void setVertex(float x, float y) {
        vertex.set(x, y);
    }

    /**
     * Prints each coordinate with two decimals, vertex first, for example "v=1.00,2.00
     * cp1=0.50,0.50 cp2=3.25,4.00".
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f",
                vertex.x, vertex.y,
                controlPoint1.x, controlPoint1.y,
                controlPoint2.x, controlPoint2.y);
    }
}
