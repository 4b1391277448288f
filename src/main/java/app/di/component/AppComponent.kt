/*
 * Hands out one injector per host kind, each built from a module wrapping that activity, fragment
 * or service.
 */
package app.di.component

import app.di.module.ActivityModule
import app.di.module.FragmentModule
import app.di.module.ServiceModule

interface AppComponent {
    fun fragmentInjector(module: FragmentModule): FragmentInjector
    fun activityInjector(module: ActivityModule): ActivityInjector
    fun serviceInjector(module: ServiceModule): ServiceInjector
}
