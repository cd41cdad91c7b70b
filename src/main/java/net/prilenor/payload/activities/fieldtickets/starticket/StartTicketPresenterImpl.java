/*
 * Presenter for starting a field ticket. loadCompanies fetches client companies on the io
 * scheduler and delivers them on the Android main thread to the attached StartTicketView.
 * createFieldTicket forwards to FieldTicketAbstract, and updateWorkAssignmentStatus changes and
 * saves an order's work assignment, then asks WorkAssignmentUploader to push pending changes. The
 * view is shared state, set by attachView and read inside the subscription callback.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.uploads.WorkAssignmentUploader;

public class StartTicketPresenterImpl implements StartTicketPresenter {
    /**
     * Must be set through attachView before companies arrive, since onNext calls it without a null
     * check.
     */
    public StartTicketView view;
    private ClientCompanySource source;

    public StartTicketPresenterImpl(ClientCompanySource source) {
        this.source = source;
    }

    @Override
    public void loadCompanies() {
        source.fetchClientCompanies().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Observer<List<Company>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Company> companies) {
                List<Company> updatedList = new ArrayList<Company>();
                // A placeholder with id 0 and the select_company text is prepended only when there
                // is a choice to make. For example, 3 companies give a 4-row list, while 0 or 1
                // companies reach the view unchanged.
                if (companies.size() > 1) {
                    Company initialRowCompany = new Company();
                    initialRowCompany.setName(PayLoadApp.getApi().getContext().getString(R.string.select_company));
                    initialRowCompany.setId(0L);
                    updatedList.add(initialRowCompany);
                    updatedList.addAll(companies);
                    view.showCompanies(updatedList);
                } else {
                    view.showCompanies(companies);
                }
            }
        });
    }

    @Override
    public FieldTicket createFieldTicket(long localId, String localTime, String accountName,
                                         Long accountId, String cov, List<Vehicle2> equipment,
                                         long arrivalTime, Integer attendance) {
        // Passes its eight arguments on unchanged and in the same order, so each position means
        // whatever createInProgressFieldTicket takes it to mean.
        return FieldTicketAbstract.createInProgressFieldTicket(localId, localTime, accountName, accountId, cov, equipment, arrivalTime, attendance);
    }

    @Override
    public void updateWorkAssignmentStatus(Order event, String status) {
        WorkAssignment workAssignment = event.getWorkAssignment();
        // An order without a work assignment is left untouched, and nothing is uploaded.
        if (workAssignment == null) return;
        // The record is flagged, given its new status and saved before the upload call, so the
        // uploader runs only after the change is stored.
        workAssignment.setUpdatedFields(1);
        workAssignment.setStatus(status);
        workAssignment.update();
        WorkAssignmentUploader.uploadDirtyWorkAssignments();
    }

    @Override
    public void attachView(StartTicketView view) {
        this.view = view;
    }
}
