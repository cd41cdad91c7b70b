package net.prilenor.payload.activities.settings;

import net.prilenor.payload.data.rxdao.CachedRxRao;

/**
 * Writes the rxDao field directly, so that field must stay package-visible and non-final.
 */
public final class SettingsPresenter_MembersInjector {
  public static void injectRxDao(SettingsPresenter instance, CachedRxRao rxDao) {
    instance.rxDao = rxDao;
  }
}
