/*
 * Exposes a coroutine Job as a ListenableFuture by delegating every future method to a
 * SettableFuture. complete() supplies the result value, and a completion handler on the job copies
 * cancellation or failure into the future. A job that finishes normally must already have had
 * complete() called, or the require check throws.
 */
package app.future

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

/**
 * A [ListenableFuture] implementation that wraps a [Job].
 */
class JobFuture<R>(
    private val job: Job,
    private val future: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> by future {

    init {
        job.invokeOnCompletion { throwable: Throwable? ->
            if (throwable == null) {
                // In normal cases, complete() should have been already called.
                require(future.isDone)
            } else if (throwable is CancellationException) {
                // Cancelling the job cancels the future with interruption allowed.
                future.cancel(true)
            } else {
                // One level of cause is unwrapped when present, so future listeners see the
                // underlying exception.
                future.setException(throwable.cause ?: throwable)
            }
        }
    }

    fun complete(value: R) {
        future.set(value)
    }
}
