// Stand-in for Google Play services' Mobile Vision Text: a recognised line and where it is.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class Text {
    private final String value;
    private final Rect boundingBox;

    Text(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
