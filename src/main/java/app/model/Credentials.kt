package app.model

/**
 * The help screen's guide block: title, description, numbered steps, then the failure and FAQ notes.
 */
class Credentials(
    val title: String,
    val description: String,
    val steps: Array<String>,
    val failed: String,
    val faq: String
)
