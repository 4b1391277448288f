package app.inject.modify;

import com.rendalio.android.features.modify.MyInfoMoreActivity;

import dagger.MembersInjector;

public final class MyInfoMoreActivityInjector implements 
    MembersInjector<MyInfoMoreActivity> {
  /**
   * Assigns myInfoMorePresenter as given, null included, with no other setup.
   */
  public static void injectInstance(MyInfoMoreActivity instance, 
      EmptyPresenter emptyPresenter) {
    instance.myInfoMorePresenter = emptyPresenter;
  }
}
