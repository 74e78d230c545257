/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's drawing area and its current zoom and pan. Scale 1 shows the whole data range;
 * the translation moves the zoomed content (x: 0 to -(scaleX-1)*width, y: 0 to (scaleY-1)*height).
 */
public class ViewPortHandler {
    final RectF contentRect = new RectF();
    float scaleX = 1f, scaleY = 1f, transX, transY;

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
        limit();
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /** Zooms by the given factors around a pixel point (content coordinates of the view). */
    public void zoom(float factorX, float factorY, float focusX, float focusY) {
        // Scale stays within 1–20 here; MPAndroidChart's default maximum is unbounded.
        float newScaleX = Math.max(1f, Math.min(20f, scaleX * factorX));
        float newScaleY = Math.max(1f, Math.min(20f, scaleY * factorY));
        float fx = focusX - contentRect.left;
        float fy = contentRect.bottom - focusY;
        transX = fx - (fx - transX) * (newScaleX / scaleX);
        transY = -(fy - (fy + transY) * (newScaleY / scaleY));
        scaleX = newScaleX;
        scaleY = newScaleY;
        limit();
    }

    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limit();
    }

    private void limit() {
        float maxTransX = (scaleX - 1f) * contentRect.width();
        float maxTransY = (scaleY - 1f) * contentRect.height();
        transX = Math.max(-maxTransX, Math.min(0f, transX));
        transY = Math.max(0f, Math.min(maxTransY, transY));
    }
}
