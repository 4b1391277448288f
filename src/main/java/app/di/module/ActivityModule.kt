/*
 * Wraps an activity; the parameter lacks val, so no member keeps it.
 */
package app.di.module

import android.app.Activity

class ActivityModule(activity: Activity)
