/*
 * Callback told each time a playback query in PlaybackWindowPresenter finishes; it receives null
 * when the query failed.
 */
package hik.common.isms.vmslogic.player;

import androidx.annotation.Nullable;

import hik.common.isms.vmslogic.data.bean.RecordParam;

/**
 * <p>回放参数(录像片段)变化回调</p>
 */
public interface OnRecordParamListener {

    void onChange(@Nullable RecordParam recordParam);
}
