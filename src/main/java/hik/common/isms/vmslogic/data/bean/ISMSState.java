/*
 * Immutable snapshot of one playback or talk state: a player status plus an error code, a request
 * error code and an extra flag. All four values are fixed at construction and can only be read
 * afterwards.
 */
package hik.common.isms.vmslogic.data.bean;

import hik.common.isms.player.ISMSPlayerCallback;

/**
 * <p>播放/对讲状态: 状态、错误码，取参数失败时的接口错误码，附加标记(1 = 拖动后重新开始播放)</p>
 */
public class ISMSState {

    private final ISMSPlayerCallback.Status status;
    private final int errorCode;
    private final int questErrorCode;
    private final int extraCode;

    public ISMSState(ISMSPlayerCallback.Status status, int errorCode, int questErrorCode, int extraCode) {
        this.status = status;
        this.errorCode = errorCode;
        this.questErrorCode = questErrorCode;
        this.extraCode = extraCode;
    }

    /**
     * Short form for states with no request error and no extra flag; both are set to 0.
     */
    public ISMSState(ISMSPlayerCallback.Status status, int errorCode) {
        this(status, errorCode, 0, 0);
    }

    public ISMSPlayerCallback.Status getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getQuestErrorCode() {
        return questErrorCode;
    }

    public int getExtraCode() {
        return extraCode;
    }
}
