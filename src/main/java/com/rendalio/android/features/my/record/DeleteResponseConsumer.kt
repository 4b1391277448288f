/*
 * Handles the delete-account response by parsing it into a WithdrawSummaryModel envelope and
 * reading its status code. Any exception thrown while parsing is caught and printed, so it is not
 * passed on to the stream's error consumer.
 */
package com.rendalio.android.features.my.record

import com.google.gson.JsonObject

import app.helper.JsonUtils

import com.rendalio.android.data.model.account.WithdrawSummaryModel

import io.reactivex.functions.Consumer

class DeleteResponseConsumer : Consumer<JsonObject> {
    override fun accept(t: JsonObject) {
        try {
            val baseModel =
                JsonUtils.parseBaseModel(t, WithdrawSummaryModel::class.java)
            // The code is read only when the parsed model carries a result; otherwise nothing
            // further happens.
            if (baseModel.result != null) {
                val code = if (baseModel != null) baseModel.code else null
                if (code != null) {
                    when(code) {
                        200 -> {}
                        else -> {}
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        val instance = DeleteResponseConsumer()
    }
}
