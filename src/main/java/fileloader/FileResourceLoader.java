/*
 * A Glide decoder that accepts every model. It casts the model to File and wraps it in a
 * FileResource without reading any content, so a non-File model fails at the cast.
 */
package fileloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public final class FileResourceLoader implements ResourceDecoder {
    @Override
    public final Resource decode(Object model, int width, int height, Options options) {
        return new FileResource((File) model);
    }

    @Override
    public final boolean handles(Object model, Options options) {
        return true;
    }
}
