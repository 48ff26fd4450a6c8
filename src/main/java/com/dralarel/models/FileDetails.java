package com.dralarel.models;

/**
 * A PDF found on storage. Stored as JSON by SoloPreference through Gson, so the fields are the
 * stored names.
 */
public class FileDetails {

    private String path;
    private String filename;
    private String size;
    private String lastModified;

    public FileDetails(String path, String filename, String size, String lastModified) {
        this.path = path;
        this.filename = filename;
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }

    public String getSize() {
        return size;
    }

    public String getLastModified() {
        return lastModified;
    }
}
