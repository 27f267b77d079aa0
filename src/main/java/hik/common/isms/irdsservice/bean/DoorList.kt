/*
 * Holds one page of doors that Gson parses, with total, page number and size;
 * parentRegionIndexCode has no SerializedName, so Gson matches it by field name.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DoorList(
        @SerializedName("list")
        var list: List<DoorBean>? = null,
        @SerializedName("total")
        var total: Int = 0,
        @SerializedName("pageNo")
        var pageNo: Int = 0,
        @SerializedName("pageSize")
        var pageSize: Int = 0,
        var parentRegionIndexCode: String = ""
)
