/*
 * Stand-in for GraphViewSeries of the GraphView library variant the app calls (see GraphView).
 */
package com.jjoe64.graphview;

import com.jjoe64.graphview.GraphView.GraphViewData;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    final GraphViewData[] values;

    /**
     * description is dropped here; the library shows it in the legend.
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }
}
