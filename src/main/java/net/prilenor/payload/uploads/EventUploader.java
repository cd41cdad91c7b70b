/*
 * Uploads each pending document of an event through DocumentUploadFlow and then emits the event
 * itself exactly once. Because of toList, the event comes out only after all document uploads
 * finish, or straight away when there are none. A document error is logged and the event is still
 * emitted, leaving the decision to the downstream filter.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.util.Logger;

public class EventUploader implements Func1<Event, Observable<Event>> {
    private static final String TAG = EventUploader.class.getName();

    protected EventUploader(){ }

    @Override
    public Observable<Event> call(Event event) {
        return Observable.from(event.getDocumentListToUpload())
                .flatMap(new DocumentUploadFlow())
                .toList()
                .map(new ConstantEventMapper<>(event))
                .onErrorReturn(new Func1<Throwable, Event>() {
                    @Override
                    public Event call(Throwable e) {
                        Logger.warning(TAG, e.getMessage());
                        return event;
                    }
                });
    }

}
