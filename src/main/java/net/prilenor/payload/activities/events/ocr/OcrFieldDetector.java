/*
 * Wraps the platform text recognizer as a detector whose frames go to an OcrFieldProcessor, so
 * recognition and field voting run as one pipeline. detect and isOperational simply forward to the
 * recognizer built from the context. The constructor builds the recognizer first and then installs
 * the processor, so frames handed to this detector are recognized and their results passed to the
 * processor. The two getters read the processor's captured values and timing.
 */
package net.prilenor.payload.activities.events.ocr;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.util.HashMap;

public class OcrFieldDetector extends Detector<TextBlock> {

    private Detector<TextBlock> visionDetector;

    private OcrFieldProcessor processor;

    public OcrFieldDetector(Context context, OcrCaptureCallbacks callbackInstance) {
        initDetector(context);
        initProcessor(callbackInstance);
    }

    private void initProcessor(OcrCaptureCallbacks callbackInstance) {
        this.processor = new OcrFieldProcessor(callbackInstance);
        setProcessor(this.processor);
    }

    private void initDetector(Context context) {
        this.visionDetector = new TextRecognizer.Builder(context).build();
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        return this.visionDetector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return this.visionDetector.isOperational();
    }

    /**
     * Returns the processor's live map, keyed by required field name, rather than a copy.
     */
    protected HashMap<String, String> getCapturedValues() {
        return this.processor.getCapturedValues();
    }

    /**
     * The processor stops its timer and logs a cancellation if capture had not finished, so
     * calling this early both ends and reports the timing.
     */
    protected long getElapsedSeconds() {
        return this.processor.getElapsedSeconds();
    }
}
