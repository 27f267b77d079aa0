/*
 * Holds one organization node parsed from JSON by Gson, each annotated field mapped by its
 * SerializedName key; parentOrgIndexCode and leaf describe where the node sits among its parent
 * and children.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from renaming or removing this class, which Gson's reflection needs.
 * sort is the only property without a default, so code building one must pass it. orgPathName is
 * the only writable field.
 */
@Keep
data class OrgBean(
    /**
     * 组织唯一标识
     */
    @SerializedName("orgIndexCode")
    val orgIndexCode: String? = null,
    /**
     * 组织编号
     */
    @SerializedName("organizationCode")
    val organizationCode: String? = null,
    /**
     * 组织名称
     */
    @SerializedName("orgName")
    val orgName: String? = null,
    /**
     * 组织路径
     */
    @SerializedName("orgPath")
    val orgPath: String? = null,
    /**
     * 父节点编号。
     */
    @SerializedName("parentOrgIndexCode")
    val parentOrgIndexCode: String? = null,
    /**
     * 是否可用。
     * true:可用;false:不可用
     */
    @SerializedName("available")
    val available: Boolean = false,
    /**
     * 是否为末端节点。
     * true:是末级节点;false:不是末级节点。
     */
    @SerializedName("leaf")
    val leaf: Boolean = false,
    /**
     * 组织排序。
     */
    @SerializedName("sort")
    val sort: Int,
    /**
     * 更新时间。
     */
    @SerializedName("updateTime")
    val updateTime: String? = null,
    /**
     * 创建时间。
     */
    @SerializedName("createTime")
    val createTime: String? = null,

    /**
     * 自定义 组织路径名称
     */
    var orgPathName: String? = null,
) : Resource()
