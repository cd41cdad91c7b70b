/*
 * Stores a batch of rate event types in one insert-or-replace transaction, then logs the total
 * number of event types now held in the table.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.RateEventType;
import net.prilenor.payload.util.Logger;

import org.greenrobot.greendao.AbstractDao;

public class RateEventTypeAbstract {

    public static void updateOrInsert(List<RateEventType> eventTypeList) {
        AbstractDao eventTypeDao = PayLoadApp.getApi().getDaoSession().getRateEventTypeDao();
        eventTypeDao.insertOrReplaceInTx(eventTypeList);

        Logger.error("EventTypeUpdateHelper", eventTypeDao.loadAll().size() + " EventType(s) insertion completed");
    }
}
