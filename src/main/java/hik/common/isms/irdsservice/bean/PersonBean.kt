/*
 * Holds one person record parsed from JSON by Gson, with organization path, certificate data and
 * an array of photos. Because personPhoto is an Array, the generated data-class equality would
 * compare it by reference, so equals and hashCode are written by hand to compare its contents and
 * stay consistent with each other.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * certificateType and personPhoto have no defaults, so code constructing one must pass both.
 */
@Keep
data class PersonBean(
    /**
     * 所属组织
     */
    @SerializedName("orgIndexCode")
    val orgIndexCode: String? = null,
    /**
     * 人员编号
     */
    @SerializedName("personId")
    val personId: String? = null,

    /**
     * 扩展字段：组织名称
     */
    @SerializedName("orgPathName")
    var orgPathName: String? = null,

    /**
     * 扩展字段:组织路径
     */
    @SerializedName("orgPath")
    val orgPath: String? = null,

    /**
     * 人员名称
     */
    @SerializedName("personName")
    val personName: String? = null,
    /**
     * 证件类型。
     */
    @SerializedName("certificateType")
    val certificateType: Int,
    /**
     * 证件编号
     */
    @SerializedName("certificateNo")
    val certificateNo: String? = null,
    /**
     * 人员图片数组
     */
    @SerializedName("personPhoto")
    var personPhoto: Array<PersonPhoto>,
    /**
     * 手机号
     */
    @SerializedName("phoneNo")
    val phoneNo: String? = null,
    /**
     * 更新时间。
     */
    @SerializedName("updateTime")
    val updateTime: String? = null,
    /**
     * 创建时间。
     */
    @SerializedName("createTime")
    val createTime: String? = null
) : Resource() {

    // 照片数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null class and fails this check, so no separate null test is
        // needed.
        if (javaClass != other?.javaClass) return false

        other as PersonBean

        if (orgIndexCode != other.orgIndexCode) return false
        if (personId != other.personId) return false
        if (orgPathName != other.orgPathName) return false
        if (orgPath != other.orgPath) return false
        if (personName != other.personName) return false
        if (certificateType != other.certificateType) return false
        if (certificateNo != other.certificateNo) return false
        // contentEquals compares the photos pairwise with their own equals, so distinct arrays
        // holding equal photos still match.
        if (!personPhoto.contentEquals(other.personPhoto)) return false
        if (phoneNo != other.phoneNo) return false
        if (updateTime != other.updateTime) return false
        if (createTime != other.createTime) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals, multiplying by 31 at each step and
     * counting null fields as 0, so beans that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = orgIndexCode?.hashCode() ?: 0
        result = 31 * result + (personId?.hashCode() ?: 0)
        result = 31 * result + (orgPathName?.hashCode() ?: 0)
        result = 31 * result + (orgPath?.hashCode() ?: 0)
        result = 31 * result + (personName?.hashCode() ?: 0)
        result = 31 * result + certificateType
        result = 31 * result + (certificateNo?.hashCode() ?: 0)
        // contentHashCode hashes the elements, matching the content comparison in equals.
        result = 31 * result + personPhoto.contentHashCode()
        result = 31 * result + (phoneNo?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }
}
