package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Decodes a {@link File} into a {@link Resource} holding the same file.
 */
public class FileLoaderFactory implements DataDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
        Resource<File> resource = new FileHolder(model);
        return resource;
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }
}
