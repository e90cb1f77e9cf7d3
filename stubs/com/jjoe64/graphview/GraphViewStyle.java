/*
 * Stand-in for GraphViewStyle of the GraphView library variant the app calls (see GraphView).
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {

    float textSize = 15;
    int verticalLabelsWidth;
    int gridColor = Color.DKGRAY;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Width in pixels of the label column left of the graph. */
    public void setVerticalLabelsWidth(int verticalLabelsWidth) {
        this.verticalLabelsWidth = verticalLabelsWidth;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }
}
