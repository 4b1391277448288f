/*
 * A shared callback that takes no arguments and does nothing when invoked.
 */
package app.callback

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
