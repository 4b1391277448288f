package com.rendalio.android.features.my.record

import c.j.b.o_2

import app.helper.JsonUtils

import com.rendalio.android.data.model.account.WithdrawSummaryModel

import e.b.s.d_2

/**
 * Parses the delete response but acts on no outcome. Success and failure leave the screen
 * unchanged, and parse errors are only printed.
 */
class DeleteResponseConsumer : d_2<o_2> {
    override fun accept(t: o_2) {
        try {
            val baseModel =
                JsonUtils.parseBaseModel(t, WithdrawSummaryModel::class.java)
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
