package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 门禁点关键字查询
 */
@Keep
class SearchDoorReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("searchKey") val searchKey: String,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("resourceType") val resourceType: String,
    @SerializedName("cascadeFlag") val cascadeFlag: Int,
    @SerializedName("matchExpressions") val matchExpressions: List<ExpressionBean>
)
