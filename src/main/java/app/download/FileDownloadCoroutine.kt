/*
 * Runs a file transformation as a suspending task: it wraps the transformations, builds a
 * FileTransformTask for the activity and key, and hands it to m0 along with the background
 * dispatcher. It then tells the pending request's target whether that call succeeded and, on
 * success, stores the returned file in the result holder.
 */
package app.download

import app.eventloop.Dispatchers
import app.eventloop.TaskScope
import app.ui2.PendingRequest
import collection.ArrayWrapper
import holder.ResultHolder
import melnoria.gstbillingapp.callbacks.BaseActivity2
import task.FileTransformTask
import transform.Transformation
import java.io.File

/**
 * Runs the file task in the background, keeps the resulting file and reports whether it succeeded.
 */
class FileDownloadCoroutine(
    val resultContinuation: ResultHolder,
    val activity: BaseActivity2,
    val key: File,
    val pendingRequest: PendingRequest,
    vararg val underlyingValues: Transformation
) : suspend (TaskScope) -> Unit {
    override suspend fun invoke(scope: TaskScope) {
        val data: File
        try {
            val values = ArrayWrapper(underlyingValues, 1)
            data = com.bumptech.glide.f_2.m0(Dispatchers.background, FileTransformTask(values, activity, key, null))
            (pendingRequest.target as CsvFormatter).onStateChanged(true)
            // The file is stored only after the target has been told of success; if any exception
            // is thrown, the holder is not assigned.
            resultContinuation.value = data
        } catch (e: Exception) {
            (pendingRequest.target as CsvFormatter).onStateChanged(false)
        }
    }
}
