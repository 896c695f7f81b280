/*
 * Two remote ad configs, each named by its key; for example CONSENT has the key consent.
 */
package app.consent

/** Which remote ad config ConfigStore reads; the key ends its remote name. */
enum class ConfigType(val key: String) {
    CONSENT("consent"),
    FALLBACK("fallback")
}
