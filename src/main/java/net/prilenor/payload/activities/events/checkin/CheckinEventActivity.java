/*
 * A check-in variant of the issue event screen. It reuses IssueEventActivity's presenter and
 * download handling, and changes only the event type string and the title, format and discard
 * string resources. The three @Subscribe overrides do nothing but forward to the parent, so their
 * only effect is to put the subscription annotation on this class itself.
 */
package net.prilenor.payload.activities.events.checkin;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class CheckinEventActivity extends IssueEventActivity {

    @Override
    public String getEventType() {
        return "checkin";   }

    @Override
    protected int getTitleResId() {
        return R.string.new_checkin;
    }

    @Override
    @Subscribe
    public void errorDownloadingFile(Throwable t) {
        super.errorDownloadingFile(t);
    }

    @Override
    @Subscribe
    public void eventDocumentDownloaded(Document document) {
        super.eventDocumentDownloaded(document);
    }

    @Override
    @Subscribe
    public void errorDownloadingFile(CustomErrors.NoNetwork noNetwork) {
        super.errorDownloadingFile(noNetwork);
    }

    @Override
    protected int getDiscardTitleResId() { return R.string.discard_checkin; }
    @Override
    protected int getTitleFormatResId() { return R.string.checkin; }
}
