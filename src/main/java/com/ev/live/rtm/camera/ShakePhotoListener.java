/*
 * Links a shake detector to the camera preview it refocuses.
 */
package com.ev.live.rtm.camera;

public final class ShakePhotoListener implements ShakeDetector.ShakeListener {
    public final CameraPreview preview;

    public ShakePhotoListener(CameraPreview preview) {
        this.preview = preview;
    }
}
