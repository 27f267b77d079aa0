/*
 * Holds one page of devices that Gson reads from a JSON response, with the total count, the page
 * number and the page size.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceList(
        @SerializedName("list")
        var list: List<DeviceBean>? = null,
        @SerializedName("total")
        var total: Int = 0,
        @SerializedName("pageNo")
        var pageNo: Int = 0,
        @SerializedName("pageSize")
        var pageSize: Int = 0,
        var parentIndexCode: String = ""
)
