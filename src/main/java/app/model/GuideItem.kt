package app.model

/** The help screen's guide item: heading, text, the numbered steps, then the failure and FAQ texts. */
class GuideItem(
    val title: String,
    val description: String,
    val steps: Array<String>,
    val failedText: String,
    val faqText: String
)
