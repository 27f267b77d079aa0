/*
 * Holds one page of privilege regions read from JSON, with the reported total, page number and
 * page size.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionList(
    @SerializedName("total") val total: Int,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("list") val list: MutableList<PrivilegeRegionBean>
)
