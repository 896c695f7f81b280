package app.model

/**
 * A title and its text (the help screen's info block).
 */
class KeyValue(val key: String, val value: String)
