/*
 * Wraps a service; the constructor argument is not kept as a property.
 */
package app.di.module

import android.app.Service

class ServiceModule(service: Service)
