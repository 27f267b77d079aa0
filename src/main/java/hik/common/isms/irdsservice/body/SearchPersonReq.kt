package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 人员关键字查询
 */
@Keep
class SearchPersonReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("searchKey") val searchKey: String,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("matchExpressions") val matchExpressions: List<ExpressionBean>
)
