/*
 * Tracks one call attempt's status, error code and retry count, and decides when the attempt is
 * finished.
 */
package app.model3;

import java.io.Serializable;

public final class CallState implements Serializable {
    public int status = 1; //呼叫状态，-1=呼叫失败且不允许重试，0=呼叫失败允许重试，1=呼叫中，2=呼叫成功，3=拒接，4=脱机，5=中断，6=停止，7=忙碌，8=通过，9=通话中
    public int errorCode = 0; //错误码
    public int retryCount = 0; //重启次数
    public int index;

    public CallState() {
    }

    public CallState(int status) {
        this.status = status;
    }

    /**
     * E.g. status 0 with errorCode 8 and retryCount 2 gives false; the same with retryCount 3
     * gives true.
     */
    public boolean isFinished() {
        if (status == -1) {
            return true;
        }
        if (status == 0 && errorCode != 0 && errorCode != 8) {
            return true;
        }
        return retryCount >= 3;
    }
}
