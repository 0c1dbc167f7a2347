package app.eventloop

import app.text.ArrayUtils
import selection.SelectionState

/**
 * Event loop base that counts its users and keeps a queue of tasks run in place.
 */
abstract class EventLoop : ReportRow() {
    // Unconfined uses are counted in steps of 2^32, the others in steps of 1.
    var refCount = 0L

    var shutdownRequested = false

    var queue: SelectionState? = null

    /**
     * Runs the next queued task, if there is one.
     * Returns 'true' if a task was run.
     */
    fun processNextTask(): Boolean {
        val state = queue ?: return false
        var task: Any? = null
        val head = state.head
        // Head equal to tail means the queue is empty.
        if (head != state.tail) {
            val elements = state.elements as Array<Any?>
            task = elements[head]
            // Clearing the slot drops the queue's reference, so a task that has run can be
            // collected.
            elements[head] = null
            // Masking wraps the index back to 0 past the end, which works only while the array
            // length is a power of two.
            state.head = (head + 1) and (elements.size - 1)
        }
        // An empty queue and a null slot both return false without running anything.
        val next = task as QueuedTask? ?: return false
        next.run()
        return true
    }

    fun reschedule(block: QueuedTask) {
        // The queue is created on the first reschedule, not up front.
        val state = queue ?: SelectionState(1).also {
            queue = it
        }
        val elements = state.elements as Array<Any?>
        val tail = state.tail
        elements[tail] = block
        // After this insert, tail equal to head means every slot is taken.
        state.tail = (tail + 1) and (elements.size - 1)
        val head = state.head
        // The queue is full: double the array, copying the part from the head first.
        if (state.tail == head) {
            val length = elements.size
            val grown = arrayOfNulls<Any>(length shl 1)
            ArrayUtils.copyInto(elements, 0, grown, head, elements.size)
            ArrayUtils.copyInto(elements, elements.size - head, grown, 0, head)
            state.elements = grown
            state.head = 0
            state.tail = length
        }
    }


    abstract fun shutdown()

    open fun scheduleResumeAfterDelay(timeMillis: Long, continuation: DelayedContinuation) {
        DelayScheduler.instance.schedule(timeMillis, continuation)
    }

    fun incrementUseCount(unconfined: Boolean) {
        refCount += if (unconfined) 4294967296L else 1L
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount() {
        refCount -= 1L
        if (refCount <= 0) {
            if (shutdownRequested) shutdown()
        }
    }

    abstract val thread: Thread
}
