/*
 * Lists resource kinds as enum constants, each overriding value() to return its own fixed string,
 * so ENCODE_DEVICE returns encodeDevice and ACS_DEVICE returns acsDevice.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

@Keep
enum class ResourceType {
    REGION {
        override fun value(): String {
            return "region"
        }
    },
    CAMERA {
        override fun value(): String {
            return "camera"
        }
    },
    DOOR {
        override fun value(): String {
            return "door"
        }
    },
    ENCODE_DEVICE {
        override fun value(): String {
            return "encodeDevice"
        }
    },
    ACS_DEVICE {
        override fun value(): String {
            return "acsDevice"
        }
    },
    VIS_DEVICE {
        override fun value(): String {
            return "visDevice"
        }
    },

    /**
     * The semicolon closes the constant list so the abstract value() can follow, and every
     * constant above must override it.
     */
    ;

    /**
     * 获取请求资源类型参数值
     */
    abstract fun value(): String
}
