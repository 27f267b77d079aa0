/*
 * Load state: a Status with optional message and code; LOADED and LOADING are shared instances,
 * and error() builds failures.
 */
package hik.bussiness.isms.vmsphone.data.bean

import androidx.annotation.Keep

@Keep
data class NetworkState(val status: Status, val msg: String? = null,val code: Int? = null) {
  companion object {
    val LOADED = NetworkState(Status.SUCCESS)
    val LOADING = NetworkState(Status.RUNNING)

    fun error(msg: String?,code:Int?) = NetworkState(Status.FAILED, msg,code)
  }
}
