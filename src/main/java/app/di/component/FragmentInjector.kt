/*
 * Gives each listed fragment class its own inject overload, obtained from
 * AppComponent.fragmentInjector with a FragmentModule. As with activities, the overload is chosen
 * at compile time from the argument's declared type. A fragment must therefore pass a reference
 * typed as its own class to reach its entry.
 */
package app.di.component

import com.rendalio.android.base.BaseFragment
import com.rendalio.android.features.club.ClubFragment
import com.rendalio.android.features.club.ClubHallFragment
import com.rendalio.android.features.club.ClubNewFragment
import com.rendalio.android.features.club.ClubRichFragment
import com.rendalio.android.features.discover.ActualFragment
import com.rendalio.android.features.discover.DiscoverFragment
import com.rendalio.android.features.discover.GlamourFragment
import com.rendalio.android.features.discover.TaskAllFragment
import com.rendalio.android.features.discover.TaskMsgFragment
import com.rendalio.android.features.discover.TaskMyCreateFragment
import com.rendalio.android.features.discover.TaskMySignFragment
import com.rendalio.android.features.discover.TaskRegistrationFragment
import com.rendalio.android.features.draw.DrawFragment
import com.rendalio.android.features.home.hot.CityFragment
import com.rendalio.android.features.home.hot.HotFragment
import com.rendalio.android.features.my.MyFragment
import com.rendalio.android.features.my.MyFragmentNew
import com.rendalio.android.features.my.invite.InviteNoLoginFragment
import com.rendalio.android.features.my.invite.IsInviteFragment
import com.rendalio.android.features.my.profile.ProfileFragment
import com.rendalio.android.features.my.trends.TrendsFragment

interface FragmentInjector {
    /**
     * Fallback for references typed as BaseFragment, and for any fragment subclass without its own
     * overload here.
     */
    fun inject(fragment: BaseFragment)
    fun inject(fragment: IsInviteFragment)
    fun inject(fragment: InviteNoLoginFragment)
    fun inject(fragment: ProfileFragment)
    fun inject(fragment: TrendsFragment)
    fun inject(fragment: GlamourFragment)
    fun inject(fragment: ActualFragment)
    fun inject(fragment: CityFragment)
    fun inject(fragment: HotFragment)
    fun inject(fragment: TaskAllFragment)
    fun inject(fragment: TaskRegistrationFragment)
    fun inject(fragment: TaskMsgFragment)
    fun inject(fragment: TaskMySignFragment)
    fun inject(fragment: TaskMyCreateFragment)
    fun inject(fragment: DrawFragment)
    fun inject(fragment: ClubNewFragment)
    fun inject(fragment: ClubHallFragment)
    fun inject(fragment: ClubRichFragment)
    fun inject(fragment: DiscoverFragment)
    /**
     * MyFragmentNew and MyFragment are separate types, so each needs its own overload; neither
     * overload stands in for the other unless one class extends the other.
     */
    fun inject(fragment: MyFragmentNew)
    fun inject(fragment: MyFragment)
    fun inject(fragment: ClubFragment)
}
