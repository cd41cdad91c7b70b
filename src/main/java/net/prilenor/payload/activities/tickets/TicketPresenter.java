/*
 * Combines the local ticket queries into one list and pushes it to the attached TicketView,
 * reading on the io scheduler and delivering on the main thread. Every load, search and refresh
 * ends in show, which subscribes afresh on each call. attachView must run before any of them, or
 * the delivery fails on a null view.
 */
package net.prilenor.payload.activities.tickets;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.Logger;

/**
 * Lists the in-progress tickets first, then the others; a search lists the matches only.
 */
public class TicketPresenter {
    private static final String TAG = TicketPresenter.class.getName();
    private final TicketDataSource dataSource;
    private TicketView view;

    public TicketPresenter(TicketDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void attachView(TicketView view) {
        this.view = view;
    }

    public void loadTickets() {
        // zip pairs the first list from each query; for in-progress [A] and others [B, C] the view
        // gets [A, B, C].
        show(Observable.zip(dataSource.getInProgressTickets(), dataSource.getTickets(), (inProgress, others) -> {
            List<FieldTicket> tickets = new ArrayList<>(inProgress);
            tickets.addAll(others);
            return tickets;
        }));
    }

    public void searchTickets(String query) {
        // Null or empty text counts as no search, so clearing the field restores the full list.
        if (TextUtils.isEmpty(query)) {
            loadTickets();
        } else {
            show(dataSource.searchTickets(query));
        }
    }

    /**
     * The list is shown again once the server's tickets are stored, or failed to come.
     */
    public void refreshTickets() {
        // Reloading in both onCompleted and onError means the list, and the refresh spinner that
        // showTickets stops, settle either way.
        dataSource.downloadTickets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FieldTicketTransaction.GetFieldTicketsResponse>() {
                    @Override
                    public void onCompleted() {
                        loadTickets();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(TAG, String.valueOf(e.getMessage()));
                        loadTickets();
                    }

                    @Override
                    public void onNext(FieldTicketTransaction.GetFieldTicketsResponse response) {
                    }
                });
    }

    private void show(Observable<List<FieldTicket>> tickets) {
        tickets.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> view.showTickets(list), e -> Logger.error(TAG, String.valueOf(e.getMessage())));
    }
}
