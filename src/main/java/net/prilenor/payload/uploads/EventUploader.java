package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.util.Logger;

public class EventUploader implements f_2<Event, d_2<Event>> {
    private static final String TAG = EventUploader.class.getName();

    protected EventUploader(){ }

    /**
     * Uploads each document in the event's upload list, then yields the event itself. An error is
     * logged and also yields the unchanged event.
     */
    @Override
    public d_2<Event> call(Event event) {
        return d_2.q(event.getDocumentListToUpload())
                .n(new DocumentUploadFlow())
                .S()
                .v(new ConstantEventMapper<>(event))
                .B(new f_2<Throwable, Event>() {
                    @Override
                    public Event call(Throwable e) {
                        Logger.warning(TAG, e.getMessage());
                        return event;
                    }
                });
    }

}
