package app.model

/**
 * What a fitness sync task writes, built from a started [Session] by app.points.SyncController.
 *
 * startTime/endTime: the session window (ms); distances are in metres, and targetDistance is 0 for a step session;
 * addJitter: vary each minute by the jitter of SyncController; splitSessions: split the window into Fit sessions of
 * 2-5 minutes instead of one session for the whole window.
 */
class SyncConfig(
    val startTime: Long,
    val endTime: Long,
    val segmentCount: Int,
    val stepsPerMinute: Int,
    val targetSteps: Int,
    val targetDistance: Float,
    val distancePerMinute: Float,
    val addJitter: Boolean,
    val splitSessions: Boolean
)
