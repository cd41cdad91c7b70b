/*
 * Shows a CameraSource preview on a SurfaceView child and sizes that child to cover the whole view
 * at the preview's aspect ratio, cropping the overflow evenly on both sides. The camera starts
 * only after setCameraSource has requested a start and the surface exists. startCameraIfReady is
 * tried from setCameraSource, surfaceCreated and onLayout, so whichever of these comes last
 * performs the start. stop only pauses the source, while release frees it and forgets it.
 */
package net.prilenor.payload.activities.events.ocr;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
    private Context context;
    private SurfaceView surfaceView;
    /**
     * Cleared only after a start succeeds, so a start that throws is tried again on the next
     * layout or surface creation.
     */
    private boolean startRequested;
    private boolean surfaceReady;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceReady = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Any orientation other than portrait, including an undefined one, is treated as landscape.
     */
    private boolean isPortraitMode() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return false;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return true;
        Log.d("CameraSourcePreview", "isPortraitMode returning false by default");
        return false;
    }

    private void startCameraIfReady() throws IOException, SecurityException {
        if (startRequested && surfaceReady) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
        }
    }

    /**
     * Releases the camera source and drops the reference to it.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Null stops the current source and drops the reference without releasing it. A non-null
     * source starts at once if the surface exists, otherwise when the surface appears.
     */
    public void setCameraSource(CameraSource cameraSource) throws IOException, SecurityException {
        if (cameraSource == null)
            stop();

        this.cameraSource = cameraSource;

        if (cameraSource != null) {
            startRequested = true;
            startCameraIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null)
            cameraSource.stop();
    }

    /**
     * Preview width divided by this view's height, which the activity hands to the detector. A
     * source must be set before this is called.
     */
    protected float getHeightRatio() {
        return (float) cameraSource.getPreviewSize().getWidth() / getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The 320 by 240 fallback is used while there is no source or the source reports no
        // preview size.
        com.google.android.gms.common.images.Size size = null;
        int width = 320;
        int height = 240;
        if (cameraSource != null) {
            size = cameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        if (!isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        int layoutWidth = right - left;
        int layoutHeight = bottom - top;

        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        int childXOffset = 0;
        int childYOffset = 0;
        // After the swap above, height pairs with the view width and width with the view height.
        float widthRatio = (float) layoutWidth / (float) height;
        float heightRatio = (float) layoutHeight / (float) width;

        // The child is scaled by the larger ratio so it covers the view, and the overflow is
        // centred with a negative offset. Example in portrait with a 1280x720 preview in a
        // 1080x2000 view: widthRatio is 1.5 and heightRatio is 1.5625, so childWidth = 720*1.5625
        // = 1125 and childXOffset = (1125-1080)/2 = 22, which lays the surface from -22 to 1103.
        if (widthRatio > heightRatio) {
            childHeight = (int) ((float) width * widthRatio);
            childYOffset = (childHeight - layoutHeight) / 2;
        } else {
            childWidth = (int) ((float) height * heightRatio);
            childXOffset = (childWidth - layoutWidth) / 2;
        }

        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(
                    -1 * childXOffset, -1 * childYOffset,
                    childWidth - childXOffset, childHeight - childYOffset);
        }

        // A pending start is retried after each layout. Failures here and in surfaceCreated are
        // only logged.
        try {
            startCameraIfReady();
        } catch (SecurityException se) {
            Log.e("CameraSourcePreview","Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceReady = true;
            try {
                startCameraIfReady();
            } catch (SecurityException se) {
                Log.e("CameraSourcePreview","Do not have permission to start the camera", se);
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // A pending start then waits for the next surfaceCreated.
            surfaceReady = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
