package app.model

/** A heading and its text (the help screen's info item). */
class KeyValue(val key: String, val value: String)
