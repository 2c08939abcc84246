package app.live2;

import app.util2.ToastUtil;

/**
 * Picks one action by type. 0 shows the "Send Success" toast.
 */
public final class LiveTask implements Runnable {

    public final int type;

    public LiveTask(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                ToastUtil.showText("Send Success");
                break;
        }
    }
}
