package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * ************************************************
 * @des  设备信息
 * *************************************************
 */
@Keep
data class DeviceBean(
    @SerializedName("belongIndexCode")
    var belongIndexCode: String? = null,
    //createTime 创建时间
    @SerializedName("createTime")
    var createTime: String? = null,
    //deviceKeyVersion 设备密钥版本号
    @SerializedName("deviceKeyVersion")
    var deviceKeyVersion: String? = null,
    //devSerialNum 设备序列号
    @SerializedName("devSerialNum")
    var devSerialNum: String? = null,
    //deviceKey 设备密钥
    @SerializedName("deviceKey")
    var deviceKey: String? = null,
    //deviceType 设备分类
    @SerializedName("deviceType")
    var deviceType: String? = null,
    @SerializedName("deviceCode")
    var deviceCode: String? = null,
    //indexCode 设备编号
    @SerializedName("indexCode")
    var indexCode: String? = null,
    //ip IP地址
    @SerializedName("ip")
    var ip: String? = null,
    //manufacturer 生产厂商
    @SerializedName("manufacturer")
    var manufacturer: String? = null,
    //name 设备名称
    @SerializedName("name")
    var name: String? = null,
    //netZoneId 网域Id
    @SerializedName("netZoneId")
    var netZoneId: String? = null,
    //port 端口号
    @SerializedName("port")
    var port: String? = null,
    //regionIndexCode 区域编号
    @SerializedName("regionIndexCode")
    var regionIndexCode: String? = null,
    //regionPath 区域路径
    @SerializedName("regionPath")
    var regionPath: String? = null,
    //resourceType 资源类型
    @SerializedName("resourceType")
    var resourceType: String? = null,
    //treatyType 协议类型
    @SerializedName("treatyType")
    var treatyType: String? = null,
    //updateTime 更新时间
    @SerializedName("updateTime")
    var updateTime: String? = null,
    //regionPathName 区域路径名称
    @SerializedName("regionPathName")
    var regionPathName: String? = null,
    //用户名
    @SerializedName("userName")
    var userName: String? = null,
    @SerializedName("password")
    var password: String? = null,
    var regionPathAvailableList : String? = null
) : Resource()
