/*
 * Wraps a PublishProgressModel in its own Holder subtype, read through value.
 */
package app.holder

import com.rendalio.android.data.model.PublishProgressModel

class PublishProgressHolder(model : PublishProgressModel) : Holder<PublishProgressModel>(model)
