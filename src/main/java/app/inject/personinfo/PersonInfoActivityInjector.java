package app.inject.personinfo;

import com.rendalio.android.features.login.personinfo.PersonInfoActivity;

import dagger.MembersInjector;

public final class PersonInfoActivityInjector implements 
    MembersInjector<PersonInfoActivity> {
  /**
   * Only the personInfoPresenter field is set; null is accepted without a check.
   */
  public static void injectInstance(PersonInfoActivity instance, 
      ProfilePresenter profilePresenter) {
    instance.personInfoPresenter = profilePresenter;
  }
}
