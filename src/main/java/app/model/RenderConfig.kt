package app.model

/**
 * What a fitness sync task writes, built from a started [Session] by app.points.SyncController.
 *
 * startTime/endTime: the session window (ms); limit: its number of one-minute segments; rows: steps per minute;
 * columns: total steps; id: total distance in metres (distance sessions); ratio: metres per minute;
 * isEnabled: vary each minute by the jitter of SyncController; isVisible: split the window into Fit sessions of
 * 2-5 minutes instead of one session for the whole window.
 */
class RenderConfig(
    val startTime: Long,
    val endTime: Long,
    val limit: Int,
    val rows: Int,
    val columns: Int,
    val id: Float,
    val ratio: Float,
    val isEnabled: Boolean,
    val isVisible: Boolean
)
