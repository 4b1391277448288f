/*
 * Injects services, giving PublishService an overload apart from the BaseIntentService fallback.
 */
package app.di.component

import com.rendalio.android.base.BaseIntentService
import com.rendalio.android.service.PublishService

interface ServiceInjector {
    fun inject(service: BaseIntentService)
    fun inject(service: PublishService)
}
