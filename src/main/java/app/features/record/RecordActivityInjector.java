/*
 * Gives RecordActivity its presenter by storing the PurchasePresenter passed in in the
 * recordPresenter field.
 */
package app.features.record;

import c.p.a.h.purchase.PurchasePresenter;

import com.rendalio.android.features.record.RecordActivity;

public final class RecordActivityInjector {
  public static void injectPresenter(RecordActivity instance, PurchasePresenter recordPresenter) {
    instance.recordPresenter = recordPresenter;
  }
}
