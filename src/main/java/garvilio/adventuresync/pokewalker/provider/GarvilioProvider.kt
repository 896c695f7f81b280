/*
 * A FileProvider whose provider info is attached to device-protected storage on Android N and
 * later, so the files it serves are resolved there rather than in credential-protected storage.
 */
package garvilio.adventuresync.pokewalker.provider

class GarvilioProvider : androidx.core.content.FileProvider() {
    override fun attachInfo(context: android.content.Context, info: android.content.pm.ProviderInfo) {
        super.attachInfo(getProtectedContext(context), info)
    }

    companion object {
        fun getProtectedContext(context: android.content.Context): android.content.Context {
            // Below Android N, or when the context is already device-protected, the context is
            // returned unchanged.
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && !context.isDeviceProtectedStorage) {
                context.createDeviceProtectedStorageContext()
            } else {
                context
            }
        }
    }
}
