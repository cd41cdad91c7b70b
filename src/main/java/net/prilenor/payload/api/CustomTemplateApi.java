/*
 * Fetches custom templates filtered by a usage type by handing the call to the Payload API client;
 * no scheduler is set here.
 */
package net.prilenor.payload.api;

import rx.Observable;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.CustomTemplateTransaction;

public class CustomTemplateApi {

  public static Observable<CustomTemplateTransaction.GetCustomTemplateResponse>  getCustomTemplatesByType(String usageType) {

    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    return api.getFilteredCustomTemplateByType(usageType);
  }
}
