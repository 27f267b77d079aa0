/*
 * Describes one region from a privilege query as Gson reads it from JSON, with its name, own and
 * parent index codes, and path.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionBean(
    @SerializedName("regionName") val regionName: String? = null,
    @SerializedName("parentIndexCode") val parentIndexCode: String? = null,
    @SerializedName("regionIndexCode") val regionIndexCode: String? = null,
    @SerializedName("regionPath") val regionPath: String? = null,
    @SerializedName("cascadeCode") val cascadeCode: Int,
    @SerializedName("regionStatus") val regionStatus: Int = 0,
    @SerializedName("childRegionStatus") val childRegionStatus: Int = 0
)
