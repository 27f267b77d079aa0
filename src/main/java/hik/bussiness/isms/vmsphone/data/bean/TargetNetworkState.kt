/*
 * Pairs a NetworkState with the parent organization IndexCode whose refresh it describes.
 */
package hik.bussiness.isms.vmsphone.data.bean

data class TargetNetworkState(
  var networkState: NetworkState,//数据网络状态
  var parentIndexCode: String = ""//刷新的网络状态对应的父组织IndexCode
)
