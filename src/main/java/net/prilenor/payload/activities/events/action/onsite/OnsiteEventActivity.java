/*
 * Configures the shared event action screen for on-site events by supplying the "onsite" type and
 * its title, discard and format strings, while the bus handlers just delegate to the superclass.
 */
package net.prilenor.payload.activities.events.action.onsite;

import com.squareup.otto.Subscribe;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.action.EventActionActivity;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.transaction.CustomErrors;

public class OnsiteEventActivity extends EventActionActivity {

    @Override
    public String getEventType() {
        return "onsite";
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_onsite;
    }

    @Override
    protected int getDiscardTitleResId() {
        return R.string.discard_onsite;
    }

    @Override
    protected int getTitleFormatResId() {
        return R.string.onsite;
    }

    @Override
    @Subscribe
    public void errorDownloadingFile(Throwable apiError) {
        super.errorDownloadingFile(apiError);
    }

    @Override
    @Subscribe
    public void errorDownloadingFile(CustomErrors.NoNetwork e) {
        super.errorDownloadingFile(e);
    }

    @Override
    @Subscribe
    public void eventDocumentDownloaded(Document document) {
        super.eventDocumentDownloaded(document);
    }
}
