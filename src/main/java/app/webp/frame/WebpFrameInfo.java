/*
 * Takes a fixed snapshot of one animated WebP frame's metadata: its placement offsets, size,
 * display duration, blending and disposal flags. All of it is copied once from a Glide WebpFrame
 * in the constructor. toString prints every field on one line.
 */
package app.webp.frame;


import com.bumptech.glide.integration.webp.WebpFrame;

public final class WebpFrameInfo {
    public final boolean blendWithPreviousFrame;
    public final int durationMs;
    public final boolean disposeToBackgroundColor;
    public final int frameNumber;
    public final int height;
    public final int width;
    public final int xOffset;
    public final int yOffset;

    /**
     * The frame number comes from the caller, not from webpFrame, so it must match the frame's
     * index in its image.
     */
    public WebpFrameInfo(int frameNumber, WebpFrame webpFrame) {
        this.frameNumber = frameNumber;
        this.xOffset = webpFrame.getXOffest();
        this.yOffset = webpFrame.getYOffest();
        this.width = webpFrame.getWidth();
        this.height = webpFrame.getHeight();
        this.durationMs = webpFrame.getDurationMs();
        this.blendWithPreviousFrame = webpFrame.isBlendWithPreviousFrame();
        this.disposeToBackgroundColor = webpFrame.shouldDisposeToBackgroundColor();
    }

    /**
     * Output is comma-separated name=value pairs with no surrounding braces, starting with
     * frameNumber.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("frameNumber=");
        builder.append(this.frameNumber);
        builder.append(", xOffset=");
        builder.append(this.xOffset);
        builder.append(", yOffset=");
        builder.append(this.yOffset);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", duration=");
        builder.append(this.durationMs);
        builder.append(", blendPreviousFrame=");
        builder.append(this.blendWithPreviousFrame);
        builder.append(", disposeBackgroundColor=");
        builder.append(this.disposeToBackgroundColor);
        return builder.toString();
    }
}
