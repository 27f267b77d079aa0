/*
 * Each constant overrides value() to return its own code: ALL 0, NOT_CASCADE 1, CASCADE 2.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

/**
 *@描述 取值（0表示全部，1表示当前节点，2表示节点子级）
 */
@Keep
enum class CascadeType {
    ALL{
        override fun value(): Int {
            return 0
        }
    },
    NOT_CASCADE{ // 1表示只有本级
        override fun value(): Int {
            return 1
        }
    },
    CASCADE{// 2表示子级
        override fun value(): Int {
            return 2
        }
    };
    /**
     * Codes come from these overrides rather than ordinal, so reordering constants keeps them
     * unchanged.
     */
    abstract fun value():Int
}
