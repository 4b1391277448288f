package app.inject.personinfo;

import com.rendalio.android.features.login.personinfo.PersonInfoActivity;

public final class PersonInfoActivityInjector {
  /**
   * Only the personInfoPresenter field is set; null is accepted without a check.
   */
  public static void injectInstance(PersonInfoActivity instance, 
      ProfilePresenter profilePresenter) {
    instance.personInfoPresenter = profilePresenter;
  }
}
