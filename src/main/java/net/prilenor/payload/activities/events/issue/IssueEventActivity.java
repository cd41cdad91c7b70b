/*
 * The issue event screen, built on EventActivity. It supplies an IssueEventPresenter, the event
 * type "issue" and the issue title, format and discard strings. Its @Subscribe overrides only
 * forward the download result and the download errors to EventActivity, so the annotations also
 * sit on this class.
 */
package net.prilenor.payload.activities.events.issue;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.EventActivity;
import net.prilenor.payload.activities.events.EventPresenter;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class IssueEventActivity extends EventActivity {

    /**
     * createPresenter stores the concrete presenter here as well as returning it, so this class
     * and subclasses such as the check-in screen can reach IssueEventPresenter without a cast.
     */
    protected IssueEventPresenter issuePresenter;

    @Override
    protected EventPresenter createPresenter() {
        issuePresenter = new IssueEventPresenter(this);
        return issuePresenter;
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
    public String getEventType() {
        return "issue";   }

    @Override
    protected int getTitleResId() {
        return R.string.new_issue;
    }

    @Override
    protected int getDiscardTitleResId() { return R.string.discard_event; }
    @Override
    protected int getTitleFormatResId() { return R.string.issue; }

}
