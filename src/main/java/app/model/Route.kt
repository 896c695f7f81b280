/*
 * Pairs a step count with a label. On every access it passes both to CalorieCalculator to get its
 * distance and its description.
 */
package app.model

import app.util.CalorieCalculator

class Route(var steps: Int, var label: String) {
    val distance: Float
        get() = CalorieCalculator.caloriesForDistanceUnit(steps, label)

    fun describe(): String {
        return CalorieCalculator.formatPaceDuration(steps, label)
    }

    companion object RouteFactory {
        fun copy(route: Route): Route {
            return Route(route.steps, route.label)
        }
    }
}
