/*
 * Wraps one page of organizations with its total, page number and page size; list stays null when
 * the JSON omits it, and parentOrgIndexCode is writable.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OrgList(
    @SerializedName("list")
    var list: List<OrgBean>? = null,
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("pageNo")
    var pageNo: Int = 0,
    @SerializedName("pageSize")
    var pageSize: Int = 0,

    /**
     * 自定义字段：父节点ID
     */
    var parentOrgIndexCode: String = ""
)
