// Stand-in for Google Play services' Mobile Vision CameraSource (a camera device): opens the back
// camera on start and, at the requested rate, sends the detector a frame with the text lines the
// run puts in front of it (showText). Lines are stacked 40 px apart, centred in the portrait frame.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CameraSource {
    private static volatile List<String> textInFront = Collections.emptyList();

    private final Detector<?> detector;
    private final Size previewSize = new Size(1024, 768);
    private int facing;
    private float fps = 30f;
    private Camera camera;
    private Thread frameThread;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Puts these text lines in front of the camera; later frames carry them. */
    public static void showText(String... lines) {
        textInFront = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(lines)));
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        camera = Camera.open(facing);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        final long pause = (long) (1000 / fps);
        frameThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                detector.receiveFrame(takeFrame());
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "CameraSource frames");
        frameThread.setDaemon(true);
        frameThread.start();
        return this;
    }

    private Frame takeFrame() {
        List<String> lines = textInFront;
        List<Rect> boxes = new ArrayList<>();
        int top = previewSize.getWidth() / 2 - lines.size() * 20;
        for (int i = 0; i < lines.size(); i++) {
            boxes.add(new Rect(100, top + i * 40, previewSize.getHeight() - 100, top + i * 40 + 30));
        }
        return new Frame(lines, boxes);
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void stop() {
        if (frameThread != null) {
            frameThread.interrupt();
            frameThread = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.fps = fps;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
