/*
 * A LitePal-persisted record of a file with an id, a name and a cover, exposed through plain
 * getters and setters. Serializable, so it can travel inside an Intent or Bundle.
 */
package com.melrivel.teacherexam.util.oss;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class OssFile extends LitePalSupport implements Serializable {

    @Column(unique = true, defaultValue = "unknown")
    private String fileId;

    @Column(nullable = false)
    private String fileName;

    @Column
    private String cover;



    public String getCover() {
        return cover;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
