package shape

/**
 * Extra room, in pixels, left around a guide target's highlight on each side.
 */
class Offset(val x: Float, val y: Float)
