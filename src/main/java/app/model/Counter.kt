package app.model

/** The values a TaskSelector shows: [count] (minutes) and [limit] (point cost). */
data class Counter(val count: Int, val limit: Int)
