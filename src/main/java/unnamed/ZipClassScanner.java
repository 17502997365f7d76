/*
 * Zip file handler that runs ClassScanner.scanZip with its stored scanner and options on each zip
 * passed in, and adds the returned names to the set given at construction, so results from several
 * zips accumulate in one place.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

public final class ZipClassScanner implements ZipFileHandler {
    public final ClassScanner classScanner;
    public final Set classNames;
    public final ScanOptions options;

    public ZipClassScanner(ClassScanner classScanner, Set classNames, ScanOptions options) {
        this.classScanner = classScanner;
        this.classNames = classNames;
        this.options = options;
    }

    @Override
    public final void handle(ZipFile zipFile, Set set) throws IOException {
        this.classNames.addAll(ClassScanner.scanZip(this.classScanner, set, this.options, zipFile));
    }
}
