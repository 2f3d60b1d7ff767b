/*
 * A single shared TaskManager, reached through getInstance, is where screens hand over the Mine
 * list's row-update callback and ask for pending work to be dropped.
 */
package com.melderen.ieqt.kaoshi.task

/**
 * The online customer service's pending work, which updates rows of the Mine list. No
 * customer-service SDK is built in, so this is a stand-in: it never holds a task and never
 * asks for a row to be updated.
 */
class TaskManager private constructor() {

    /** Drops the pending tasks; there are none. */
    fun clearTasks() {}

    /** Calls [update] with each row position to redraw; there is none. */
    fun scheduleUpdate(update: (Int) -> Unit) {}

    companion object {
        private val instance = TaskManager()

        @JvmStatic
        fun getInstance(): TaskManager = instance
    }
}
