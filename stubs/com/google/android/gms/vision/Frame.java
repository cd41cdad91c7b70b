// Stand-in for Google Play services' Mobile Vision Frame: one camera picture, here the text lines
// in front of the camera and the box (in frame pixels) where each line is seen.
package com.google.android.gms.vision;

import android.graphics.Rect;

import java.util.List;

public final class Frame {
    final List<String> lines;
    final List<Rect> boxes;

    Frame(List<String> lines, List<Rect> boxes) {
        this.lines = lines;
        this.boxes = boxes;
    }

    public List<String> getLines() {
        return lines;
    }

    public List<Rect> getLineBoxes() {
        return boxes;
    }
}
