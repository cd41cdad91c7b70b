// Stand-in for Google Play services' Mobile Vision TextBlock: a block of recognised text, here
// one line, whose components are its lines.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public class TextBlock extends Text {
    TextBlock(String value, Rect boundingBox) {
        super(value, boundingBox);
    }

    public List<Text> getComponents() {
        return Collections.singletonList(new Text(getValue(), getBoundingBox()));
    }
}
