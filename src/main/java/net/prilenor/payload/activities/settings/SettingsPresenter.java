package net.prilenor.payload.activities.settings;

import java.util.List;

import app.analytics.ActionTracker;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Utils2;

/**
 * Signs the user out: the sign-out is tracked with what is still open or pending, the server
 * session is deleted, then the local data is wiped whether or not the server answered.
 */
public class SettingsPresenter {

  CachedRxRao rxDao;

  SettingsView view;

  public interface SettingsView {
    void navigateToStart();
  }

  public SettingsPresenter(SettingsView view) {
    this.view = view;
    // Injection fills rxDao and runs after view is set.
    PayLoadApp.getApi().injectSettings(this);
  }

  public void logout() {
    List<FieldTicket> inProgress = rxDao.inProgressFieldTickets().toBlocking().first();
    if (inProgress != null && !inProgress.isEmpty()) {
      ActionTracker.dispatch(ActionTracker.Action.SIGN_OUT_WITH_ACTIVE_TICKET);
    } else if (DataUploader.hasPendingUploads()) {
      ActionTracker.dispatch(ActionTracker.Action.SIGN_OUT_WITH_PENDING_CONTENT);
    } else {
      ActionTracker.dispatch(ActionTracker.Action.SIGN_OUT_WITH_NO_PENDING_CONTENT);
    }
    ActionTracker.dispatch(ActionTracker.Action.SIGN_OUT);

    AuthApi.logoutUser()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new LogoutSubscriber());
  }

  protected void clearSession() {
    Utils2.clearAllData();
    LocationUpdatesService.stopTrackingService();
    rxDao.resetInProgressFieldTicketCache();
    view.navigateToStart();
  }

  protected class LogoutSubscriber extends ApiErrorObserver<Void> {
    @Override
    public void onCompleted() {
      clearSession();
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      clearSession();
    }
  }
}
