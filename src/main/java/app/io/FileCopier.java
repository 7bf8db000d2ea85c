package app.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class FileCopier {

    // Copies src to dst; an existing dst makes it fail, callers check before.
    public static void copy(File src, File dst) throws IOException {
        // With no copy options, Files.copy throws FileAlreadyExistsException when dst exists.
        Files.copy(src.toPath(), dst.toPath());
    }
}
