package net.prilenor.payload.api;

import k.d_2;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.transaction.CustomTemplateTransaction;

public class CustomTemplateApi {

  /**
   * Returns the server's custom templates filtered by the given usage type.
   */
  public static d_2<CustomTemplateTransaction.GetCustomTemplateResponse>  getCustomTemplatesByType(String usageType) {

    final PayloadApi api = PayLoadApp.getComponent().getApi();
    return api.getFilteredCustomTemplateByType(usageType);
  }
}
