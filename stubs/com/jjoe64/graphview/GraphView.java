/*
 * Stand-in for the variant of the GraphView library (com.jjoe64.graphview) that the app calls,
 * which is not served (only 4.x, with another API, is). Only the members the app uses. Draws the
 * grid, the given labels, the series (LineGraphView) and a person marker, and reports touches.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

    /**
     * How many trackpoints one series element stands for (>= 1): touches report the element index
     * times this, and the person index is divided by it.
     */
    public static int gpxReductorParam = 1;

    public static class GraphViewData {
        final double valueX;
        final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    public interface GraphListener {
        void trackpointTouched(int x, double xPixel);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final List<GraphListener> listeners = new ArrayList<GraphListener>();
    private GraphViewStyle style = new GraphViewStyle();
    private String[] verticalLabels = new String[0];
    private String[] horizontalLabels = new String[0];
    private boolean manualYAxis;
    private double manualMaxY;
    private double manualMinY;
    private Bitmap personBitmap;
    private boolean drawPerson;
    private int personIndex = -1;
    /** x pixels of the first series' elements as last drawn, for touches. */
    private float[] touchX = new float[0];

    public GraphView(Context context, String title) {
        super(context);
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void setGraphViewStyle(GraphViewStyle style) {
        this.style = style;
        postInvalidate();
    }

    public void setManualYAxisBounds(double max, double min) {
        manualMaxY = max;
        manualMinY = min;
        manualYAxis = true;
        postInvalidate();
    }

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        postInvalidate();
    }

    /** Drawn evenly from the top (first) to the bottom (last), each on a grid line. */
    public void setVerticalLabels(String[] labels) {
        verticalLabels = labels;
        postInvalidate();
    }

    /** Drawn evenly from the left (first) to the right (last), each under a grid line. */
    public void setHorizontalLabels(String[] labels) {
        horizontalLabels = labels;
        postInvalidate();
    }

    public void setPersonBitmap(Bitmap bitmap) {
        personBitmap = bitmap;
        postInvalidate();
    }

    public void setDrawPerson(boolean drawPerson) {
        this.drawPerson = drawPerson;
        postInvalidate();
    }

    /** index: a trackpoint index (see gpxReductorParam); -1 draws no person. */
    public void setDrawPersonOnSeriesElementIndex(int index) {
        personIndex = index;
        postInvalidate();
    }

    public void addGraphListener(GraphListener listener) {
        listeners.add(listener);
    }

    /** Draws one series from its points in pixels; bottom is the y pixel of the X axis. */
    abstract void drawSeries(Canvas canvas, float[] xs, float[] ys, GraphViewSeries.GraphViewSeriesStyle seriesStyle, float bottom);

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = style.textSize;
        float left = getPaddingLeft() + style.verticalLabelsWidth;
        float top = getPaddingTop() + textSize / 2;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
        if (right <= left || bottom <= top) {
            return;
        }

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = manualYAxis ? manualMinY : Double.MAX_VALUE, maxY = manualYAxis ? manualMaxY : -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
                if (!manualYAxis) {
                    minY = Math.min(minY, d.valueY);
                    maxY = Math.max(maxY, d.valueY);
                }
            }
        }
        double diffX = maxX > minX ? maxX - minX : 1, diffY = maxY > minY ? maxY - minY : 1;

        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        for (int i = 0; i < verticalLabels.length; i++) {
            float y = verticalLabels.length > 1 ? top + (bottom - top) * i / (verticalLabels.length - 1) : top;
            paint.setColor(style.gridColor);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(verticalLabels[i], getPaddingLeft(), y + textSize / 3, paint);
        }
        for (int i = 0; i < horizontalLabels.length; i++) {
            float x = horizontalLabels.length > 1 ? left + (right - left) * i / (horizontalLabels.length - 1) : left;
            paint.setColor(style.gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(horizontalLabels[i], x, bottom + textSize * 1.2f, paint);
        }

        for (int n = 0; n < series.size(); n++) {
            GraphViewData[] values = series.get(n).values;
            float[] xs = new float[values.length], ys = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                xs[i] = (float) (left + (values[i].valueX - minX) / diffX * (right - left));
                ys[i] = (float) (bottom - (values[i].valueY - minY) / diffY * (bottom - top));
            }
            drawSeries(canvas, xs, ys, series.get(n).style, bottom);
            if (n == 0) {
                touchX = xs;
                int p = personIndex / gpxReductorParam;
                if (drawPerson && personBitmap != null && personIndex >= 0 && p < xs.length) {
                    canvas.drawBitmap(personBitmap, xs[p] - personBitmap.getWidth() / 2f, ys[p] - personBitmap.getHeight(), null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && touchX.length > 0) {
            int nearest = 0;
            for (int i = 1; i < touchX.length; i++) {
                if (Math.abs(touchX[i] - event.getX()) < Math.abs(touchX[nearest] - event.getX())) {
                    nearest = i;
                }
            }
            for (GraphListener listener : listeners) {
                listener.trackpointTouched(nearest * gpxReductorParam, event.getX());
            }
        }
        return true;
    }
}
