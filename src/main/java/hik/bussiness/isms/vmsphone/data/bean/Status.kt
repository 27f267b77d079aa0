/*
 * The three phases a NetworkState reports: in progress, succeeded or failed.
 */
package hik.bussiness.isms.vmsphone.data.bean

import androidx.annotation.Keep

@Keep
enum class Status {
  RUNNING,
  SUCCESS,
  FAILED
}
