/*
 * Stores the given TagPresenter in TagActivity's tagPresenter field, overwriting any earlier one.
 */
package app.features.tag;

import c.p.a.h.tag.TagPresenter;

import com.rendalio.android.features.tag.TagActivity;

public final class TagActivityInjector {
  public static void injectPresenter(TagActivity instance, TagPresenter tagPresenter) {
    instance.tagPresenter = tagPresenter;
  }
}
