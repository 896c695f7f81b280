/*
 * A fun interface, so a Kotlin lambda can be passed wherever a RewardListener is expected.
 */
package app.ads

/** Told when the user has earned the reward of a rewarded ad. */
fun interface RewardListener {
    fun onRewarded()
}
