package app.model

/** One help-screen question: heading, answer and the tag that tells the items apart. */
class Record(val title: String, val description: String, val tag: String)
