package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 设备查询: 按区域、关键字
 */
@Keep
class SearchDevicesReq(
    @SerializedName("searchKey") val searchKey: String? = null,
    @SerializedName("resourceType") val resourceType: String,
    @SerializedName("regionIndexCodes") val regionIndexCodes: Array<String>? = null,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("cascadeFlag") val cascadeFlag: Int = 0,
    @SerializedName("matchExpressions") val matchExpressions: List<ExpressionBean>? = null
)
