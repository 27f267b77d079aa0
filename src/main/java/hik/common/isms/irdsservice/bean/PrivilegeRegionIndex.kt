/*
 * Pairs a count with an array of strings, both read from JSON by Gson.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionIndex(
    @SerializedName("total") val total: Int,
    @SerializedName("list") val list: Array<String>
) {
    /**
     * A data class compares arrays by reference, so equals is overridden to compare list element
     * by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrivilegeRegionIndex

        if (total != other.total) return false
        if (!list.contentEquals(other.list)) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike: a total of 2 gives 62 plus
     * the content hash.
     */
    override fun hashCode(): Int {
        var result = total
        result = 31 * result + list.contentHashCode()
        return result
    }
}
