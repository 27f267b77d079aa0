package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Describe:  公共业务平台组织区域数据
 */
@Keep
data class RegionBean(
    /**
     * 目录类型，1为虚拟目录，2位设备目录，3为同时包含虚拟目录和设备目录
     **/
    @SerializedName("catalogType")
    val catalogType: Int,
    /**
     * 外部唯一编号
     **/
    @SerializedName("externalIndexCode")
    val externalIndexCode: String? = null,
    @SerializedName("available")
    val available: Boolean = false,
    /**
     * 是否叶子节点标识
     **/
    @SerializedName("leaf")
    val leaf: Boolean = false,
    /**
     * 级联类型，2-被级联、4-级联
     **/
    @SerializedName("cascadeType")
    val cascadeType: Int,
    /**
     * 级联码
     **/
    @SerializedName("cascadeCode")
    val cascadeCode: String? = null,
    /**
     * 区域名称
     **/
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sort")
    val sort: Int,
    /**
     * 父资源编号
     **/
    @SerializedName("parentIndexCode")
    val parentIndexCode: String? = null,
    /**
     * 区域唯一标识
     **/
    @SerializedName("indexCode")
    val regionIndexCode: String? = null,
    /**
     * 域码
     **/
    @SerializedName("regionCode")
    val regionCode: String? = null,
    /**
     * 区域路径
     **/
    @SerializedName("regionPath")
    var regionPath: String? = null,
    /**
     * 父资源外部唯一编号
     **/
    @SerializedName("parentExternalIndexCode")
    val parentExternalIndexCode: String? = null,
    /**
     * 直接下级节点数量，包括设备
     **/
    @SerializedName("localQuantity")
    val localQuantity: Int,
    /**
     * 总资源数量，包括子节点的子节点数量总计
     **/
    @SerializedName("totalQuantity")
    val totalQuantity: Int,
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    val createTime: String? = null,
    /**
     *修改时间
     */
    @SerializedName("updateTime")
    val updateTime: String? = null,
    /**
     * 区域路径名称
     */
    var regionPathName: String? = null,
    /**
     * 是否包含可用子节点（非设备）
     */
    var regionPathAvailableList: String? = null
): Resource()
