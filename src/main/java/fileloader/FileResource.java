/*
 * Wraps a non-null File as a Glide Resource, so a decoder can return the file itself as the load
 * result. recycle releases nothing.
 */
package fileloader;

import app.util.CommonUtils;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;

public final class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        CommonUtils.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final void recycle() {
    }

    /**
     * A fixed size of 1 makes each file count as a single unit, whatever its length on disk.
     */
    @Override
    public final int getSize() {
        return 1;
    }
}
