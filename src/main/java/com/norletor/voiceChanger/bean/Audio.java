/*
 * Holds one audio item's data: a file, ids for the audio and its album, a flag, a title and a file
 * name. It has plain getters and setters and a toString that lists all six fields.
 */
package com.norletor.voiceChanger.bean;

import androidx.annotation.Keep;

@Keep
public class Audio {

    public String file;
    public int audioId;
    public int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int albumId;
    public String title;
    public String fileName;

    @Override
    public String toString() {
        return "Audio{" +
                "file='" + file + '\'' +
                ", audioId=" + audioId +
                ", flag=" + flag +
                ", albumId=" + albumId +
                ", title='" + title + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
