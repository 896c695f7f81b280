package base

/**
 * Marks an activity field whose value is meant to survive recreation (BaseActivity hands the
 * activity to InstanceStateHelper on save and restore).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SavedState
