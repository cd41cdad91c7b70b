package net.prilenor.payload.activities.events.ocr;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.prilenor.payload.custom.MeasurementFieldView;
import net.prilenor.payload.util.DecimalInputFilter;
import net.prilenor.payload.util.Logger;

/**
 * Processor for the text detected by the text recognizer. Instances of this class are created by the
 * {@link OcrFieldDetector} and process detected text in camera frames. This class will analyse each
 * frame and attempt to identify possible measurement values for labels in a given set of label names.
 */
public class OcrFieldProcessor implements Detector.Processor<TextBlock> {

    /**
     * Name under which this class writes its debug log lines.
     */
    private static final String LOG_TAG = "net.prilenor.payload.activities.events.ocr.d";

    /* Map containing the mapping of detected text to votes/frequency */
    private HashMap<String, HashMap<String, Integer>> valueVotes;
    /* Callbacks to conclude the field value prediction */
    private OcrCaptureCallbacks callback;

    /* Keywords that were loaded from the field aliases */
    private ArrayList<String> fieldKeywords;

    /* Fields which have not had a value detected yet */
    private final Set<String> pendingFields;

    /* Keeps a mapping of required fields and captured text */
    private HashMap<String, String> capturedValues;

    /**
     * startedAt is 0 until the first keyword is seen. After logCompletionTime it holds elapsed
     * seconds, not a timestamp.
     */
    private long endedAt;
    private long startedAt;
    private boolean finished;
    private boolean boundsReady;
    private int captureTop;
    private int captureBottom;
    /* Keeps the coordinates of the measurement fields and an index (map) of detected text-blocks */
    private androidx.core.util.Pair<HashMap<String, Rect>, HashMap<Integer, String>> fieldBoxesAndLines;

    /* List of detected text in a frame */
    private List<Text> detectedTexts;

    OcrFieldProcessor(OcrCaptureCallbacks callbackInstance) {
        this.valueVotes = new HashMap<>();
        this.fieldKeywords = new ArrayList<>();
        this.boundsReady = false;
        this.finished = false;
        this.detectedTexts = new ArrayList<>();
        this.callback = callbackInstance;
        // Copying into a set collapses duplicate field names. Removals here leave the callback's
        // own collection untouched.
        this.pendingFields = new HashSet<>(this.callback.getRequiredFields());
        this.capturedValues = new HashMap<>(this.pendingFields.size());

        // Load the keywords that will be used for text matching
        loadKeywords();
    }

    /**
     * Reuses startedAt for the result. For example, started at 1000 ms and ended at 61000 ms
     * leaves startedAt = 60. Since that is non-zero, startTiming will not restart the clock.
     */
    private void logCompletionTime() {
        endedAt = System.currentTimeMillis();
        startedAt = (endedAt - startedAt) / 1000;
        Logger.debug(LOG_TAG, "OCR completed in: " + startedAt + " secs");
    }

    /**
     * Call whenever every parameter and field has had values detected. This will finish the scan action
     * and callback the scan completion listener
     */
    private void finishIfComplete() {
        // With no required fields, this is true on the first frame.
        if (pendingFields.isEmpty()) {
            this.finished = true;
            logCompletionTime();
            // receiveDetections is called off the main thread, so the callback is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAllFieldsCaptured();
                }
            });
        }
    }

    /**
     * Calculates the capture rectangle boundaries
     */
    private void computeCaptureBounds() {
        // endedAt <= 0 tells getElapsedSeconds that the scan has not completed.
        this.endedAt = 0; // Reset
        Rect boxRect = this.callback.getViewFinderRect();
        final float heightRatio = this.callback.getPreviewHeightRatio();
        // Scales view-finder coordinates into preview coordinates. For example, top 200, height
        // 300 and ratio 1.5 give captureTop 300 and captureBottom 750. Only the vertical band is
        // kept.
        int mHeight = (int) (boxRect.height() * heightRatio);
        this.captureTop = (int) (boxRect.top * heightRatio);
        this.captureBottom = captureTop + mHeight;

        this.boundsReady = true;
    }

    /**
     * Loads the keywords
     */
    private void loadKeywords() {
        // Only alias strings are matched. The field name itself is a keyword only if its alias
        // list contains it.
        for (String keyword : this.pendingFields) {
            String[] keywordSynonyms = MeasurementFieldView.aliases.get(keyword);

            // Check if the given keyword has synonyms/similar forms
            if (keywordSynonyms != null) {
                // Add the current and keyword synonyms
                this.fieldKeywords.addAll(Arrays.asList(keywordSynonyms));
            }
        }
    }

    /**
     * Splits and attempts to extract the numeric values for the supplied text
     * @param rawText String text whose numeric value will be returned
     * @return The numeric value
     */
    private String findNumber(String rawText) {
        // Split the text using whitespace(s)
        String[] splitVals = rawText.split( " ");
        // Splits on single spaces, so runs of spaces yield empty tokens, and those fail isNumeric.
        // Only the first numeric token is returned. "weight 72.5 kg 3" gives "72.5".
        String foundNumber; //Control var

        // Process each of the tokens from the split
        for (String val : splitVals) {
            foundNumber = isNumeric(val) ? val : null;

            // Return the found numeric value
            if (foundNumber != null) {
                return foundNumber;
            }
        }
        return null;
    }

    /**
     * Calculates the proximity of detected text blocks and associates their vertical difference.
     * The premise used is that associated text blocks tend to be below one another either
     * individually or as batches.
     *
     * @param keywordBox Rect containing the Keyword border coordinates
     * @param textTypeMap HashMap containing the text lines for a given coordinate
     * @return String containing the value below the field name. Null if not found otherwise the
     * text line below the given coordinates
     */
    private String findTextBelow(Rect keywordBox, HashMap<Integer, String> textTypeMap) {
        int keywordBottom = keywordBox.bottom;
        // Calculate the stopping boundaries
        int maxBelow = keywordBottom + (int) ((keywordBottom - keywordBox.top) * 0.70);
        String textValue;

        // Starting 2 px above the bottom tolerates values whose box ends slightly above the
        // keyword's. A line ending exactly on the keyword's bottom is skipped, since it is taken
        // to be the keyword's own line.
        for (Integer i = keywordBottom - 2; i <= maxBelow; ++i) {
            textValue = textTypeMap.get(i);
            if (textValue != null && !i.equals(keywordBox.bottom)) {
                return textValue.trim();
            }
        }
        return null;
    }

    /**
     * Stores a mapping of numeric values detected using the vertical coordinates and the vertical
     * coordinates of the keywords. This mapping is used to check if the value detected immediately
     * below the keyword is an intended value
     */
    private void indexDetections() {
        HashMap<Integer, String> txtKeyword;
        HashMap<String, Rect> keywordBoxes;
        Rect txtBox; // Control var
        String txtValue; // Control var
        String extractedKeyword; //Control var

        // Lines are keyed by bottom coordinate, so two numeric lines with the same bottom keep
        // only the later one.
        txtKeyword = new HashMap<>();
        keywordBoxes = new HashMap<>();

        // Iterate and index all detected text
        for (Text tBlock : detectedTexts) {
            txtValue = tBlock.getValue().toLowerCase().trim();
            txtBox = tBlock.getBoundingBox();
            extractedKeyword = findKeyword(txtValue);

            // Check if the current line contains a keyword
            if (extractedKeyword != null) {
                // A keyword line also votes for any number on the same line, for example "weight
                // 72.5".
                startTiming();
                recordValue(extractedKeyword, txtValue);
                // Map the extracted keyword to the border coordinates
                keywordBoxes.put(extractedKeyword, txtBox);
            }
            // For possible values under the found keyword
            String[] txtSplitter = txtValue.split(" ");
            // Check if the current value starts with a numeric. We consider a numeric the first
            // element of a list of possibly numeric
            if (isNumeric(txtSplitter[0])) {
                // Map the bottom of the current text with the current text
                txtKeyword.put(txtBox.bottom, txtValue);
            }
        }
        // Set the extracted keywords boundaries and the text lines with their bottoms
        fieldBoxesAndLines = new androidx.core.util.Pair<>(keywordBoxes, txtKeyword);
    }

    /**
     * Given possible values, find the most voted for value
     * @param valueVotes HashMap containing the numeric values (keys) and frequency of each numeric
     *                  value
     * @return String the numeric value with most frequency
     */
    private String mostVotedValue(Map<String, Integer> valueVotes) {
        // An empty map returns "". Ties keep whichever entry the HashMap iterates first.
        String votedValue = "";
        int valueFrequency = 0;

        // Iterate the voted values and return the most frequent
        for (Map.Entry<String, Integer> mapEntry : valueVotes.entrySet()) {
            // Check if the curr mapEntry's Integer is higher/more frequent
            // than the replacement
            if (mapEntry.getValue() > valueFrequency) {
                valueFrequency = mapEntry.getValue();
                votedValue = mapEntry.getKey();
            }
        }
        return votedValue;
    }

    /**
     * Checks whether a given value has been detected twice or more
     *
     * @param votedValues HashMap containing the voted values
     * @return true if the value was detected twice or more otherwise false
     */
    private boolean hasRepeatedVote(Map<String, Integer> votedValues) {
        // If any count is at least 2, the maximum is too, so mostVotedValue then returns a value
        // seen at least twice.
        for (Integer voteCount: votedValues.values()) {
            if (voteCount >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the current string contains any of the keywords
     * @return the keyword contained in the text, null otherwise
     */
    private  String findKeyword(final String rawText) {
        // Returns the first match in fieldKeywords order. A shorter alias contained in a longer
        // one can therefore shadow it.
        for (String keyword : fieldKeywords) {
            if (rawText.contains(keyword.toLowerCase())) {
                return keyword;
            }
        }
        return null;
    }

    private void startTiming() {
        // Runs once per scan: the clock starts and the progress UI is shown on the first keyword
        // sighting.
        if (this.startedAt == 0) {
            this.startedAt = System.currentTimeMillis();
            Logger.debug(LOG_TAG, "OCR work started at: " + this.startedAt);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.showScanProgress();
                }
            });
        }
    }

    /**
     * Checks if a string only contains numbers
     *
     * @param str the string to check
     * @return true if the string is numeric, false otherwise
     */
    private boolean isNumeric(final String str) {
        // Match a number with optional '-' and decimal.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    private void fillFromBoxes() {
        // fieldBoxesAndLines(<HashMap<String, Rect>, HashMap<Integer, String>)
        HashMap<String, Rect> boxes = this.fieldBoxesAndLines.first;
        // Both maps were built from the current frame by indexDetections, which must run first.
        HashMap<Integer, String> lines = this.fieldBoxesAndLines.second;
        String valueBelow;

        // Iterate through the measurement/keywords boxes and check if we can find a detected value under
        // the measurement field name
        for(Map.Entry<String, Rect> entry : boxes.entrySet()) {
            valueBelow = findTextBelow(entry.getValue(), lines);
            if (valueBelow != null) {
                // Store the measurement field value that was found below the field name/keyword
                recordValue(entry.getKey(), valueBelow);
            }
        }
    }

    /**
     * Adds a vote for the passed value
     *
     * @param field String key whose mapping will be used to store the value
     * @param value String value to be added as a vote
     */
    private void addVote(String field, String value) {
        // Retrieve the previous votes
        HashMap<String, Integer> votes = this.valueVotes.get(field);

        // Check if the current measurement has been previously assigned any votes
        if (votes == null) {
            // A new map must be stored back in valueVotes, which the put below does.
            votes = new HashMap<>();
        }
        // Add the keyword as a vote
        votes.put(value, votes.containsKey(value) ? votes.get(value) + 1 : 1);
        // Save votes to the vote record
        valueVotes.put(field, votes);
    }

    private void collectDetections(Detector.Detections<TextBlock> detections) {
        // clear detectedText of the previous frame's data
        this.detectedTexts.clear();
        TextBlock dValue;
        final SparseArray<TextBlock> bbDetections = detections.getDetectedItems();

        // Iterate over the bounding boxes in the current frame
        for (int h = 0; h < bbDetections.size(); ++h) {
            // Get text block at the current bounding box
            dValue = bbDetections.valueAt(h);

            // Check if the given bounding boxes are within the given measurement capture bounding boxes
            if (this.boundsReady && (dValue.getBoundingBox().top >= this.captureTop
                    && dValue.getBoundingBox().bottom <= this.captureBottom)) {
                // Add the detected text element to a list of detections to be processed
                detectedTexts.addAll(dValue.getComponents());
            }
        }
    }

    /**
     * Checks if the passed raw text is numeric or non-numeric. If it is numeric the number is
     * extracted and counted in as a voted value.
     * @param field String measurement field/label name whose value will be stored
     * @param rawText Raw unprocessed text to be tested, could contain nonnumeric and numeric tokens
     */
    private void recordValue(String field, String rawText) {
        // Attempt to extract any numbers from the keyword text
        String foundNumber  = findNumber(rawText);
        if (foundNumber != null) {
            addVote(field, foundNumber);
        }
    }

    /**
     * Iterates and stores any fields for which there are possible values.
     */
    private void commitVotes() {
        // Removal happens after the loop to avoid modifying pendingFields while iterating it.
        // Captured fields are not re-committed in later frames, so their value stays fixed.
        for (String field : this.pendingFields) {
            commitFieldValue(field, MeasurementFieldView.aliases.get(field));
        }
        this.pendingFields.removeAll(this.capturedValues.keySet());
    }

    /**
     * Stores the given field with its best voted for value
     *
     * @param capturedField String measurement field that was captured during OCR field capture
     * @param fieldSynonyms Known synonyms/aliases for the given measurement field
     */
    private void commitFieldValue(String capturedField, String[] fieldSynonyms) {
        // Check if the supplied field synonyms or the captured field are null and return if they are
        if (fieldSynonyms == null || fieldSynonyms.length == 0 || capturedField == null) {
            return;
        }

        // Iterate through the known field name synonyms
        for (String fieldSyn : fieldSynonyms) {
            // Check if the current field synonym exists in the captured values
            if (valueVotes.get(fieldSyn) != null && fieldSyn != null) {
                // Retrieve the votes that were counted for the field name
                HashMap<String, Integer> votes = valueVotes.get(fieldSyn);

                // Check if the field has had any values detected
                if (votes != null) {
                    // Check if a value was seen more than once by the OCR processor.
                    if (hasRepeatedVote(votes)) {
                        // Retrieve the most voted for numeric value for the field name
                        String bestFieldValue = mostVotedValue(votes);
                        // Add the value to the captured values
                        this.capturedValues.put(capturedField, bestFieldValue);
                        // Callback the activity with the captured value
                        this.callback.onFieldCaptured(capturedField
                                , DecimalInputFilter.normalizeDecimal(bestFieldValue));
                    }
                }
            }
        }
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Frames arriving after completion are ignored.
        if (this.finished) {
            // The field-processing has already ended
            return;
        }

        // Check the OCR capture boundaries are available
        if (!this.boundsReady) {
            // Attempt to compute the bounds of the capture rectangle
            computeCaptureBounds();
        }

        // Order matters. Indexing needs this frame's lines, filling needs the index, committing
        // needs the votes, and completion needs pendingFields updated by the commit.
        collectDetections(detections);
        indexDetections();
        fillFromBoxes();
        commitVotes();
        finishIfComplete();
    }

    @Override
    public void release() {
        // No cleanup required
    }

    public HashMap<String, String> getCapturedValues() {
        return this.capturedValues;
    }

    protected long getElapsedSeconds() {
        // If the scan did not complete, time is measured up to now.
        if (this.endedAt <= 0) {
            this.logCompletionTime();
            Logger.debug(LOG_TAG, "OCR cancelled by user");
        }
        return this.startedAt;
    }
}
