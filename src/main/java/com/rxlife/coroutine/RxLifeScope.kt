/*
 * Runs coroutines on the main thread in a scope that can be closed by hand or tied to a lifecycle
 * event. launch wraps each block with optional start, error and finally callbacks. close cancels
 * every coroutine still running in the scope.
 */
package com.rxlife.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RxLifeScope : Closeable {

  constructor()

  constructor(lifecycle: Lifecycle, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) : this() {
    lifecycle.addObserver(object : LifecycleEventObserver {
      override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Closes on the first matching event, then removes the observer so later events do
        // nothing.
        if (lifeEvent == event) {
          close()
          lifecycle.removeObserver(this)
        }
      }
    })
  }

  /**
   * SupervisorJob keeps one failed launch from cancelling the others; Main.immediate skips the
   * redispatch when already on the main thread.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  fun launch(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)?,
    onStart: (() -> Unit)?,
    onFinally: (() -> Unit)?
  ): Job {
    return scope.launch {
      try {
        // coroutineScope waits for children started in block, so their failures reach the catch
        // below.
        coroutineScope {
          onStart?.invoke()
          block()
        }
      } catch (e: Throwable) {
        // 协程仍处于活动状态时才把异常交给 onError
        if (onError != null && isActive) {
          // An exception from onError itself is printed and not propagated.
          try {
            onError(e)
          } catch (e: Throwable) {
            e.printStackTrace()
          }
        } else {
          // After close, isActive is false, so the cancellation is printed and not passed to
          // onError.
          e.printStackTrace()
        }
      } finally {
        onFinally?.invoke()
      }
    }
  }

  override fun close() {
    scope.cancel()
  }

}
