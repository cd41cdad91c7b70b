/*
 * Keeps field-ticket observables in memory so repeated screens reuse one query instead of starting
 * new ones. It holds one cached observable for the in-progress ticket list and an LRU map of
 * per-order observables. inProgressFieldTickets builds the list observable lazily on first use.
 * resetInProgressFieldTicketCache rebuilds it and empties the per-order map in the same call, so
 * both caches are dropped together.
 */
package net.prilenor.payload.data.rxdao;

import android.util.LruCache;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;

/**
 * Lives under rxdao; the shared instance is always taken from
 * PayLoadApp.getApi().
 */
public class CachedRxRao {

    private Observable<List<FieldTicket>> mInProgressFieldTickets;

    /**
     * Holds at most 20 order ids; adding a 21st drops the least recently used entry.
     */
    private LruCache<Long, Observable<?>> mInProgressFieldTicketByOrderCache = new LruCache<>(20);

    public static CachedRxRao get() {
        return PayLoadApp.getApi().getCachedRxRao();
    }

    /**
     * The first observable given for an order id is stored and returned; later calls with that id
     * return the stored one and ignore their argument until it is evicted or reset. The unchecked
     * cast assumes each order id is always used with the same element type T.
     */
    public <T> Observable<T> cachedInProgressFieldTicketForOrder(long orderId, Observable<T> observable) {

        Observable<T> cachedObservable = (Observable<T>) mInProgressFieldTicketByOrderCache.get(orderId);

        if (cachedObservable != null) {
            return cachedObservable;
        }

        mInProgressFieldTicketByOrderCache.put(orderId, observable);

        return observable;
    }

    public Observable<List<FieldTicket>> inProgressFieldTickets() {

        if (mInProgressFieldTickets == null) {
            resetInProgressFieldTicketCache();
        }

        return mInProgressFieldTickets;
    }

    public void resetInProgressFieldTicketCache() {
        // cache() subscribes upstream once and replays its result to every later subscriber, so
        // the query runs once per reset, on the io scheduler.
        mInProgressFieldTickets = FieldTicketAbstract.getInProgressFieldTicketsRx().subscribeOn(Schedulers.io()).cache();
        mInProgressFieldTicketByOrderCache.evictAll();
    }
}
