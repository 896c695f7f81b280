/*
 * Names each kind of per-user file, which StoragePaths maps to local and remote paths.
 */
package app.storage

/** The per-user files kept in the cache and mirrored in cloud storage: the points, an appended file, the rating record. */
enum class CacheType {
    POINTS,
    APPENDED,
    RATE_RECORD
}
