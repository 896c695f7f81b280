package app.model

/** Holds one help-screen item for the adapter. */
class ValueHolder(val value: Any)
