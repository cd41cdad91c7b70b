/*
 * Shows a signature pad for a bill of lading, preloaded with the existing signature when the
 * intent carries a non-zero "documentId". When done is clicked, the drawn strokes are recoloured
 * to near-black on a transparent background, encoded as PNG and written to a temp file. The file
 * name goes into a loaded or new Document record, and the saved document id returns to the caller
 * under "documentId" with RESULT_OK. In read-only mode drawing is disabled and no save action is
 * attached.
 */
package net.prilenor.payload.activities.bol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;

import app.analytics.ActionTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.Logger;

/**
 * A {@link BaseLockoutActivity}
 * that allows the user to add the signature to accompany the bill of lading
 */
public class AddSignatureActivity extends BaseLockoutActivity {

    private final static String logTag = AddSignatureActivity.class.getName();

    @BindView(R.id.signature_pad)
    SignaturePad mSignatureView;

    @BindView(R.id.toolbar_layout)
    Toolbar mToolBar;

    @BindView(R.id.save_signature)
    TextView mDoneButton;

    @BindView(R.id.clear_signature)
    TextView mClearButton;

    /**
     * Enables done only once something has been drawn, and drops the preloaded signature
     * background when the pad is cleared.
     */
    private class SignatureListener implements SignaturePad.OnSignedListener {

        @Override
        public void onStartSigning() {
        }

        @Override
        public void onClear() {
            mDoneButton.setEnabled(false);
            // Without this the old signature image would stay visible under an empty pad.
            mSignatureView.setBackground(null);
        }

        @Override
        public void onSigned() {
            mDoneButton.setEnabled(true);
        }
    }

    /**
     * A failed file write is only logged; the activity stays open and no result is set.
     */
    private void onDoneClicked(Long documentId, View view) {
        try {
            saveSignature(documentId);
        } catch (IOException ex) {
            Logger.error(logTag, ex.getMessage());
        }
    }

    /**
     * Steps run in order: render the strokes, tint them, encode the PNG, write the file, then save
     * the document.
     */
    private void saveSignature(Long documentId) throws IOException {

        Bitmap transparentPNG = mSignatureView.getTransparentSignatureBitmap();
        Bitmap coloredPNG = copyWithTint(transparentPNG);
        // with transparent background

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        coloredPNG.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bytes);
        byte[] byteArray = bytes.toByteArray();

        Document doc;
        File file = writeSignatureFile(byteArray);
        // The temp file is marked for removal when the process exits, so the upload must use it
        // before then.
        file.deleteOnExit();
        // Safe to recycle here because the pixels have already been copied into byteArray.
        coloredPNG.recycle();

        // If no document exists for the id, including the ZERO default, a new document is created
        // instead.
        doc = Optional.ofNullable(DocumentAbstract.load(documentId)).orElse(DocumentAbstract.createNewDocument());
        doc.setUploadFileName(file.getName());
        doc.setUploadContentType("image/png");

        Long newDocumentId = DocumentAbstract.updateOrInsert(doc);

        Intent intent = new Intent();
        intent.putExtra("documentId", newDocumentId);
        setResult(RESULT_OK, intent);
        ActionTracker.dispatch(ActionTracker.Action.SAVE_SIGNATURE);
        finish();
    }

    /**
     * LightingColorFilter multiplies each RGB channel by the mul colour and then adds the add
     * colour, leaving alpha untouched. Here mul's RGB is 0,0,0 and add is 1, so every stroke pixel
     * becomes (0,0,1) while its transparency is kept.
     */
    private Bitmap copyWithTint(Bitmap b) {
        Bitmap bmOut = b.copy(b.getConfig(), true);

        Paint paint = new Paint();
        ColorFilter colorFilter = new LightingColorFilter(0xFF000000, 1);
        paint.setColorFilter(colorFilter);
        Canvas canvas = new Canvas(bmOut);
        // Draws the mutable copy onto itself through the filtered paint, so the copy is recoloured
        // in place.
        canvas.drawBitmap(bmOut, 0, 0, paint);

        return bmOut;
    }

    private File writeSignatureFile(byte[] bitmap) throws IOException {
        File file = ImageFiles.createTempImageFile(ImageFiles.ImageFormat.PNG);
        Logger.verbose(logTag, "Signature Image file created with name " + file.getName());
        FileOutputStream os = new FileOutputStream(file);
        os.write(bitmap);
        os.flush();
        os.close();
        return file;
    }

    private void onClearClicked(View view) {
        mSignatureView.clear();
    }

    private void onClearSignatureClicked(View view) {
        mSignatureView.clear();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_of_lading_add_signature_activity);
        ButterKnife.bind(this);
        setupToolbar(mToolBar, getApplicationContext().getString(R.string.signature));

        Intent intent = getIntent();
        // A missing extra yields Defaults.ZERO, which the check below treats as "no existing
        // signature".
        Long documentId = intent.getLongExtra("documentId", Defaults.ZERO);
        boolean readOnly = getIntent().getBooleanExtra("readOnly", false);

        if (!documentId.equals(Defaults.ZERO)) {
            Drawable signature = FieldTicketApprovalAbstract.loadSignature(documentId);
            mSignatureView.setBackground(signature);
        }
        // In edit mode this listener is replaced further down, since setOnClickListener keeps only
        // the last one set.
        mClearButton.setOnClickListener(this::onClearClicked);

        mSignatureView.setOnSignedListener(new SignatureListener());

        // Read-only leaves done without a listener and with an empty label, so nothing can be
        // saved.
        if (readOnly) {
            mSignatureView.setEnabled(false);
            mDoneButton.setText("");
            mClearButton.setVisibility(View.GONE);
        } else {
            mClearButton.setOnClickListener(this::onClearSignatureClicked);
            mDoneButton.setOnClickListener(v -> onDoneClicked(documentId, v));
            mSignatureView.setOnSignedListener(new SignatureListener());
        }
    }
}
