package com.rendalio.android.service

import android.content.Intent
import app.inject.PublishTask
import app.net.factory.DataManager
import com.rendalio.android.base.BaseIntentService
import com.rendalio.android.data.model.ContentModel

/**
 * Publishes the post PublishActivity hands over under EXTRA_PUBLISH_MODEL: PublishTask uploads its
 * media with progress and then saves it, broadcasting the progress to the home tab.
 */
class PublishService : BaseIntentService("PublishService") {

    lateinit var dataManager: DataManager

    override fun onCreate() {
        super.onCreate()
        // The base injects through its BaseIntentService overload, which sets nothing; the
        // DataManager comes from the PublishService overload.
        getComponent().inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        val model = intent?.getSerializableExtra("EXTRA_PUBLISH_MODEL") as? ContentModel ?: return
        PublishTask(this, dataManager, model)
    }
}
