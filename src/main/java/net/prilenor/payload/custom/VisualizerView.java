/*
 * Draws one vertical bar per value in amplitudes, centred on the view's middle line and spaced two
 * pixels apart from left to right. onSizeChanged records the size and replaces the list with an
 * empty one sized for width/2 entries, since each bar advances x by 2.
 */
package net.prilenor.payload.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;

/**
 * A view that draws visualizer amplitudes as vertical lines.
 */
public class VisualizerView extends View {
    private int width, height;
    private Paint paint;
    private List<Float> amplitudes;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.white30));
        paint.setStrokeWidth(2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float x = 0;
        int rad = height / 2;

        for (float amp : amplitudes) {
            // divide by some large value
            float w = amp / 150;

            x += 2;

            // Example: with height 100 and amplitude 3000, w is 20, so the line runs from y 60 to
            // y 40 around the centre at 50.
            canvas.drawLine(x, rad + w / 2, x, rad - w / 2, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        amplitudes = new ArrayList<>(this.width / 2); // we're adding two every iteration
    }
}
