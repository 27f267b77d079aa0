/*
 * Holds one page of person records read from JSON by Gson, with the reported total, page number
 * and page size.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonList(
    @SerializedName("list") var list: List<PersonBean>? = null,
    @SerializedName("total") val total: Int,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    var parentOrgIndexCode: String = ""
)
