/*
 * Loads the ticket named by the intent and shows its job description for editing. On save it
 * stores the text, marks the ticket changed, starts pending uploads and returns RESULT_OK.
 */
package net.prilenor.payload.activities.bol;

import android.os.Bundle;
import android.widget.EditText;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.uploads.DataUploader;

/**
 * Edits the ticket's job description; saving marks the ticket for upload.
 */
public class EditJobDescriptionActivity extends BaseLockoutActivity {

    private FieldTicket ticket;
    private EditText jobDescriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_job_description_activity);
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.job_description));

        ticket = FieldTicketAbstract.loadWithLocal(getIntent().getLongExtra("ticket id intent key", 0L));
        jobDescriptionText = findViewById(R.id.job_description_text);
        // The ticket from loadWithLocal is used without a null check.
        jobDescriptionText.setText(ticket.getJobDescription());
        findViewById(R.id.save_job_description_button).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is stored as typed, untrimmed, so an empty field stores an empty description.
        ticket.setJobDescription(jobDescriptionText.getText().toString());
        ticket.setHasUpdate(true);
        FieldTicketAbstract.updateFieldTicket(ticket);
        DataUploader.uploadPending();

        setResult(RESULT_OK);
        finish();
    }
}
