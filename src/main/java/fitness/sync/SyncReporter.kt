package fitness.sync

interface SyncReporter {
    fun report(failure: StringBuilder?)
}
