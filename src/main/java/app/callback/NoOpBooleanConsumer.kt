/*
 * A shared callback that accepts a Boolean value and simply ignores it.
 */
package app.callback

object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}

}
