/*
 * Stores the supplied GiftListPresenter in the mySendGiftPresenter field of a given
 * MySendGiftActivity instance.
 */
package app.account.transfer;

import com.rendalio.android.features.my.record.MySendGiftActivity;

public final class MySendGiftActivityMembersInjector {
    public static void injectSendGiftPresenter(MySendGiftActivity instance, GiftListPresenter sendGiftPresenter) {
        instance.mySendGiftPresenter = sendGiftPresenter;
    }
}
