package app.model

/**
 * Wraps one item of the help screen's list (a KeyValue, Credentials, Record or String).
 */
class ValueHolder(val value: Any)
