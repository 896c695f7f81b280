/*
 * Sealed set of singleton gravity values; combine returns this value and the given one as a
 * two-element list, receiver first.
 */
package layout

sealed class Gravity {
    object Top : Gravity()
    object Bottom : Gravity()

    object Start : Gravity()
    object End : Gravity()

    object Center : Gravity()

    object Fill : Gravity()

    object Left : Gravity()
    object Right : Gravity()
    object Baseline : Gravity()
    object Stretch : Gravity()

    fun combine(locationGravity: Gravity) = listOf(
        this, locationGravity
    )
}
