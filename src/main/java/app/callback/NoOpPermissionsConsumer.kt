/*
 * A shared callback that accepts an array of permission strings and ignores it.
 */
package app.callback

 object NoOpPermissionsConsumer : (Array<String>) -> Unit {
    override fun invoke(grantedPermission: Array<String>) {
    }
}
