/*
 * Sender and receiver both read the action through requestAction(), so the string is defined in
 * one place and both sides always match.
 */
package app.actions

/**
 * Local broadcast actions about runtime permissions: the guide dialog sends requestAction() to ask
 * the screen that registered for it to request the permission again.
 */
object PermissionActions {
    private const val REQUEST_PERMISSION = "garvilio.adventuresync.pokewalker.action.REQUEST_PERMISSION"

    @JvmStatic
    fun requestAction(): String = REQUEST_PERMISSION
}
