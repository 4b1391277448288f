/*
 * Exposes the DataManager through a single accessor for whatever implements this.
 */
package app.di.component

import app.net.factory.DataManager

interface DataComponentProvider {
    fun dataComponent(): DataManager
}
