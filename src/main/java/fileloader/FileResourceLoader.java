package fileloader;

import decode.DecodeOptions;
import decode.ResourceDecoder;

import resource.Resource;

import java.io.File;

public final class FileResourceLoader implements ResourceDecoder {
    @Override
    public final Resource decode(Object model, int width, int height, DecodeOptions options) {
        return new FileResource((File) model);
    }

    @Override
    public final boolean handles(Object model, DecodeOptions options) {
        return true;
    }
}
