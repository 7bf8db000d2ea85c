package app.model;

// A file found by name: its path and name.
public final class FileEntry {

    public final String path;
    public final String name;

    /**
     * Both values are kept as given; nothing checks them for null.
     */
    public FileEntry(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
