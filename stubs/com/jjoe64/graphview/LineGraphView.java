/*
 * Stand-in for LineGraphView of the GraphView library variant the app calls (see GraphView):
 * the series as a line, optionally filled below.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraphView extends GraphView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBackground;

    public LineGraphView(Context context, String title) {
        super(context, title);
        paint.setStyle(Paint.Style.STROKE);
        paintBackground.setColor(Color.rgb(20, 40, 60));
    }

    /** Fills the area between the line and the X axis with the background colour. */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        postInvalidate();
    }

    /** As in the library: the colour of the fill below the line, not of the view. */
    @Override
    public void setBackgroundColor(int color) {
        paintBackground.setColor(color);
        postInvalidate();
    }

    @Override
    void drawSeries(Canvas canvas, float[] xs, float[] ys, GraphViewSeries.GraphViewSeriesStyle seriesStyle, float bottom) {
        if (xs.length == 0) {
            return;
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            line.lineTo(xs[i], ys[i]);
        }
        if (drawBackground) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            canvas.drawPath(fill, paintBackground);
        }
        paint.setColor(seriesStyle.color);
        paint.setStrokeWidth(seriesStyle.thickness);
        canvas.drawPath(line, paint);
    }
}
