/*
 * Holds the Application and returns that same instance on every request.
 */
package app.di.module

import android.app.Application

class ApplicationModule(val application: Application) {

    fun provideApplication(): Application = application
}
