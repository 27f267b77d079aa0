package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 查询的匹配条件: key 的值与 values 按 operator(0 为等于)比较
 */
@Keep
class ExpressionBean(
    @SerializedName("key") val key: String,
    @SerializedName("operator") val operator: Int,
    @SerializedName("values") val values: Array<String>
)
