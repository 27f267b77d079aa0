/*
 * Int keys for asking a player window for one of its strings. The values start at 1 and skip 2, so
 * 2 is not a valid key.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>播放窗口可查询的字符串数据: 监控点编号、码流来源、取流地址、取流 traceId、对讲 traceId、对讲地址</p>
 */
@IntDef({StringDataType.INDEX_CODE, StringDataType.SOURCE, StringDataType.URL, StringDataType.TRACE_ID,
        StringDataType.TALK_TRACE_ID, StringDataType.TALK_URL})
@Retention(RetentionPolicy.SOURCE)
public @interface StringDataType {
    int INDEX_CODE = 1;
    int SOURCE = 3;
    int URL = 4;
    int TRACE_ID = 5;
    int TALK_TRACE_ID = 6;
    int TALK_URL = 7;
}
