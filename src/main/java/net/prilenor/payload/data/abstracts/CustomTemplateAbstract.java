/*
 * Stores custom templates and downloads the single event template. Deserialization uses
 * CustomTemplateDeserializer. Both download methods subscribe CustomTemplateObserver, which passes
 * the first received template to insertEvent. insertEvent deletes any stored event template before
 * writing the new one. The template's fields are kept as a JSON string, which getFields parses
 * into a map keyed by field name.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.CustomTemplateApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.deserializers.CustomTemplateDeserializer;
import net.prilenor.payload.data.gen.CustomTemplate;
import net.prilenor.payload.data.gen.CustomTemplateDao;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.data.transaction.CustomTemplateTransaction;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonDeserialize(using = CustomTemplateDeserializer.class)
public abstract class CustomTemplateAbstract {
    private final static String TAG = CustomTemplateAbstract.class.getName();

    public abstract String getFieldsJson();

    public static void updateOrInsert(CustomTemplate[] templates) {
        PayLoadApp
                .getApi()
                .getDaoSession()
                .getCustomTemplateDao()
                .insertOrReplaceInTx(templates);
    }

    public static long getEventCustomTemplateId() {
        CustomTemplate template = getEventCustomTemplate();

        // Returns 0 when no event template is stored.
        return template != null ? template.getId() : 0;
    }

    public static CustomTemplate getEventCustomTemplate() {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getCustomTemplateDao();

        WhereCondition condition = CustomTemplateDao
                .Properties
                .Type
                .eq("event_template");

        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(condition);

        List<CustomTemplate> results = queryBuilder.list();

        // If more than one template has the event type, only the first one returned is used.
        return results.size() > 0 ? results.get(0) : null;
    }

    // Only One Event Template can exist
    public static void insertEvent(CustomTemplate eventTemplate) {
        AbstractDao dao = PayLoadApp
                .getApi()
                .getDaoSession()
                .getCustomTemplateDao();

        CustomTemplate existingTemplate = getEventCustomTemplate();
        if (existingTemplate != null) {
            // The old row is deleted by itself, outside the transaction of the insert that
            // follows.
            dao.delete(existingTemplate);
        }

        dao.insertOrReplaceInTx(eventTemplate);
    }

    public static void downloadEventCustomTemplateAsync() {
        CustomTemplateApi
                .getCustomTemplatesByType("event_template")
                .subscribeOn(Schedulers.newThread())
                .subscribe(new CustomTemplateObserver());
    }

    public static void downloadEventCustomTemplateSync() {
        // With no subscribeOn, the subscription starts on the calling thread.
        CustomTemplateApi
                .getCustomTemplatesByType("event_template")
                .subscribe(new CustomTemplateObserver());
    }

    public static class CustomTemplateObserver extends ApiErrorObserver<CustomTemplateTransaction.GetCustomTemplateResponse> {
        @Override
        public void onNext(CustomTemplateTransaction.GetCustomTemplateResponse response) {
            // Only the first template in the response is stored.
            insertEvent(response.customTemplates[0]);
        }

        @Override
        public void OnFriendlyError(FriendlyError error) { }
    }

    private CustomField[] parseFieldJson() {
        ObjectMapper mapper = PayLoadApp
                .getApi()
                .getObjectMapper();

        String json = getFieldsJson();
        // When parsing fails, the error is logged and this empty array is returned.
        CustomField[] fields = new CustomField[0];

        try {
            fields = mapper.readValue(json, CustomField[].class);
        } catch (IOException error) {
            Logger.error(TAG, error.getMessage());
        }

        return fields;
    }

    public Map<String, CustomField> getFields() {
        HashMap<String, CustomField> map = new HashMap<>();

        for (CustomField customField : parseFieldJson()) {
            // If two fields share a name, the later one replaces the earlier one in the map.
            map.put(customField.name, customField);
        }

        return map;
    }
}
