/*
 * Maps any input to the single Event given at construction, so a chain can carry that event
 * forward after other work.
 */
package net.prilenor.payload.uploads;

import rx.functions.Func1;

import net.prilenor.payload.data.gen.Event;

class ConstantEventMapper<T> implements Func1<T, Event> {

    Event event;

    public ConstantEventMapper(Event event){
        this.event = event;
    }

    @Override
    public Event call(T object) {
        return event;
    }
}
