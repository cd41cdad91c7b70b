// Stand-in for Google Play services' Mobile Vision TextRecognizer: reads the text lines a frame
// carries and hands each on as a text block, keyed by its line number.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public final class TextRecognizer extends Detector<TextBlock> {
    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (int i = 0; i < frame.getLines().size(); i++) {
            blocks.put(i, new TextBlock(frame.getLines().get(i), frame.getLineBoxes().get(i)));
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
