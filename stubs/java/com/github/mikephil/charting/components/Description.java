/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.components;

/** Small text drawn in the chart's bottom-right corner; empty text draws nothing. */
public class Description extends ComponentBase {
    /**
     * MPAndroidChart defaults to "Description Label".
     */
    private String text = "";

    public Description() {
        mTextSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
