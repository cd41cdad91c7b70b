package net.prilenor.payload.activities.events.issue;

import net.prilenor.payload.activities.events.EventPresenter;

public class IssueEventPresenter extends EventPresenter {
    /**
     * This holds the same view that was passed to super, kept here so completeEvent can call
     * finish2 on it.
     */
    EventPresenter.EventView host;

    public IssueEventPresenter(EventPresenter.EventView view) {
        super(view);
        host = view;
    }

    @Override
    public void completeEvent() {
        // The event is marked ready for delivery before the view is told, so anything
        // finish2 does happens after the mark.
        markReadyForDelivery();
        host.finish2();
    }

}
