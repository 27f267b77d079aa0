/*
 * Describes one door resource that Gson parses from JSON and that extends Resource; all of its
 * string fields are nullable, so any the JSON omits stay null.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DoorBean(
        @SerializedName("indexCode")
        val indexCode: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("resourceType")
        val resourceType: String? = null,
        @SerializedName("doorNo")
        val doorNo: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("parentIndexCode")
        val parentIndexCode: String? = null,
        @SerializedName("regionIndexCode")
        val regionIndexCode: String? = null,
        @SerializedName("regionPath")
        val regionPath: String? = null,
        @SerializedName("channelType")
        val channelType: String? = null,
        @SerializedName("channelNo")
        val channelNo: String? = null,
        @SerializedName("installLocation")
        val installLocation: String? = null,
        @SerializedName("updateTime")
        val updateTime: String? = null,
        @SerializedName("createTime")
        val createTime: String? = null,
        @SerializedName("isCascade")
        val isCascade: Int,
        @SerializedName("regionPathName")
        var regionPathName: String? = null,
        @SerializedName("regionName")
        var regionName: String? = null,
        var doorStatus: Int
) : Resource()
