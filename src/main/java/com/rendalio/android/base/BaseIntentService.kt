/*
 * Base IntentService that, in onCreate, builds a fresh service injector from the application
 * component and injects itself; nothing is cached across instances.
 */
package com.rendalio.android.base

import android.app.IntentService

import com.rendalio.android.MyApplication
import app.di.component.DaggerAppComponent as DaggerConfigPersistentComponent
import app.di.component.ServiceInjector as ServiceComponent
import app.di.module.ServiceModule

/**
 * 抽象公共Service
 *
 */
abstract class BaseIntentService : IntentService {
    @JvmField
    var serviceComponent: ServiceComponent? = null

    constructor(name: String) : super(name)
    constructor() : super("BaseIntentService")

    /**
     * The cast succeeds only after onCreate has set serviceComponent.
     */
    fun getComponent(): ServiceComponent = serviceComponent as ServiceComponent

    override fun onCreate() {
        super.onCreate()
        serviceComponent = DaggerConfigPersistentComponent.builder()
                .module(MyApplication.getInstance(this).getAppComponent())
                .build().serviceInjector(ServiceModule(this))
        // Runs right after the component is built, so injected members are ready before any intent
        // is handled.
        serviceComponent!!.inject(this)
    }
}
