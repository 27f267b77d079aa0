/*
 * Holds one Gson-decoded page of RegionBean records with its total, page number and size;
 * parentIndexCode has no annotation and defaults to empty.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RegionList(
    /*当前所属资源*/
    @SerializedName("list")
    var list: List<RegionBean>? = null,
    @SerializedName("total")
    val total: Int,
    @SerializedName("pageNo")
    val pageNo: Int,
    @SerializedName("pageSize")
    val pageSize: Int,

    /*区域父indexCode*/
    var parentIndexCode: String = ""
)
