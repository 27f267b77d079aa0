/*
 * Describes one person photo as Gson reads it from JSON; each field is a nullable string that
 * stays null when built without it.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonPhoto(
    @SerializedName("personPhotoIndexCode") val personPhotoIndexCode: String? = null,
    @SerializedName("picUri") val picUri: String? = null,
    @SerializedName("serverIndexCode") val serverIndexCode: String? = null,
    @SerializedName("personId") val personId: String? = null
)
