/*
 * ImageView that fits its drawable centered in the view, then lets the user pinch-zoom between
 * minScale and maxScale and drag the zoomed image. Both work by editing one Matrix shown with
 * ScaleType.MATRIX. Each touch event goes to the ScaleGestureDetector first and then to the drag
 * handling, and both share touchMode. After each scale or move, fixTranslation pulls the image
 * back into allowed bounds, using the fitted size from onMeasure times currentScale. A touch that
 * ends within 3 pixels of its start performs a click.
 */
package net.prilenor.payload.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class TouchImageView extends ImageView {
    Matrix matrix;
    // 0 = idle, 1 = dragging, 2 = zooming
    int touchMode = 0;
    /**
     * Position of the previous event, used to compute each drag step.
     */
    PointF lastTouch = new PointF();
    /**
     * Where the gesture went down, compared on release to detect a click.
     */
    PointF startTouch = new PointF();
    /**
     * prevSize holds the last measured height. A measure is skipped when both width and height
     * equal it.
     */
    int viewWidth, viewHeight, prevSize;

    /**
     * Image size in pixels at currentScale 1, set in onMeasure. The shown content size is this
     * times currentScale.
     */
    protected float origWidth;
    protected float origHeight;

    float[] matrixValues;
    float minScale = 1f;
    float maxScale = 3f;
    float currentScale = 1f;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);

                PointF touchPos=new PointF(event.getX(), event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(touchPos);
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode==1) {
                            float deltaX = touchPos.x - lastTouch.x;
                            float deltaY = touchPos.y - lastTouch.y;
                            // Example: a view 1000 wide with an image 800 wide at scale 1 gives
                            // 800, which fits, so horizontal movement is dropped. At scale 1.5 the
                            // image is 1200 and the drag applies.
                            float newDeltaX = dragDeltaIfOverflow(deltaX, viewWidth, origWidth*currentScale);
                            float newDeltaY = dragDeltaIfOverflow(deltaY, viewHeight, origHeight*currentScale);
                            matrix.postTranslate(newDeltaX, newDeltaY);
                            fixTranslation();
                            lastTouch.set(touchPos.x, touchPos.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode=0;
                        int xDiff=(int)Math.abs(touchPos.x-startTouch.x);
                        int yDiff=(int)Math.abs(touchPos.y-startTouch.y);
                        // Example: down at (100,100) and up at (102,101) gives differences of 2
                        // and 1, so it counts as a click.
                        if ((xDiff< 3) && (yDiff < 3)) performClick();
                        break;

                    // Moves are ignored from here until the next ACTION_DOWN sets mode 1 again.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode=0;
                        break;
                }
                setImageMatrix(matrix);
                invalidate();

                return true;
            }
        });
    }

    void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = computeFixTrans(transX, viewWidth, origWidth*currentScale);
        float fixTransY = computeFixTrans(transY, viewHeight, origHeight*currentScale);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    float dragDeltaIfOverflow(float delta, float pixelSize, float currentPixelSize) {
        return (currentPixelSize > pixelSize) ? delta : 0;
    }

    /**
     * Returns the shift that brings trans into its allowed range, or 0 if it is already there.
     * Example: view 1000 and content 1500 give a range of -500 to 0, so trans 50 returns -50 and
     * trans -600 returns 100.
     */
    float computeFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // ACTION_MOVE only pans in mode 1, so this stops dragging for the rest of the pinch.
            touchMode=2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevScale = currentScale;
            currentScale *= scaleFactor;

            // Example: scale 2.8 times factor 1.2 is 3.36, so it is capped at 3 and the factor
            // becomes 3/2.8, about 1.07.
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / prevScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / prevScale;
            }
            // While the image fits on either axis, the zoom pivots on the view center. Otherwise
            // it follows the pinch focus.
            if ( (origWidth*currentScale<=viewWidth) || (origHeight*currentScale<=viewHeight))
                matrix.postScale(scaleFactor, scaleFactor, viewWidth/2, viewHeight/2);
            else
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (prevSize == viewWidth && prevSize == viewHeight || viewWidth == 0 || viewHeight == 0)
            return;

        prevSize = viewHeight;

        // The image is refit only at scale 1, so a zoomed image keeps its matrix. Example: a
        // 1000x2000 view with a 500x500 bitmap gives scaleX 2 and scaleY 4, so scale 2. The image
        // is then 1000x1000 with 500 px above and below.
        if (currentScale == 1) {
            Drawable drawable = getDrawable();
            if (drawable==null || drawable.getIntrinsicWidth()==0 || drawable.getIntrinsicHeight()==0)
                return;

            final int bmWidth = drawable.getIntrinsicWidth();
            final int bmHeight = drawable.getIntrinsicHeight();
            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            float scale = Math.min(scaleX, scaleY);

            matrix.setScale(scale, scale);

            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            origWidth = viewWidth - 2 * redundantXSpace;
            origHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(matrix);
        }
        fixTranslation();
    }

    /**
     * Checked only in onScale, so the new limit applies from the next pinch step.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }
}
