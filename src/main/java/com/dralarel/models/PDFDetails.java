/*
 * Mutable holder for one recent-list row. Every value, the id included, is kept as a String and
 * filled through setters. HomeTest reads getFilePath from the first row returned by
 * DatabaseAdapter.getAllData after a file is tapped.
 */
package com.dralarel.models;

/**
 * One row of the recent list (recentDetails in SoloPDF.db).
 */
public class PDFDetails {

    /**
     * The id is kept as text, not as a number.
     */
    private String fileId;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String fileDate;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }
}
