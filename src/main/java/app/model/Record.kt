package app.model

/**
 * One question of the help screen, its answer and its tag.
 */
class Record(val title: String, val description: String, val tag: String)
