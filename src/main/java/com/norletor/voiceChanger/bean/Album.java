/*
 * Holds one album record: id, title, image name, play count and cid, with accessors. Equality and
 * hashing use only aid, so two albums with the same aid but different titles are equal. This
 * matches how AppPaths.removeDuplicateAlbums compares albums by aid.
 */
package com.norletor.voiceChanger.bean;

import androidx.annotation.Keep;

@Keep
public class Album {
    public int aid;
    public String title;
    public String imageName;

    public Album(int aid, String title, String imageName, int playCount, int cid) {
        this.aid = aid;
        this.title = title;
        this.imageName = imageName;
        this.playCount = playCount;
        this.cid = cid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int playCount;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int cid;

    @Override
    public String toString() {
        return "album{" +
                "aid=" + aid +
                ", title='" + title + '\'' +
                ", imageName='" + imageName + '\'' +
                ", playCount=" + playCount +
                ", cid=" + cid +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-Album argument fails instanceof and returns false; title, image name, play
        // count and cid are never compared.
        if (obj instanceof Album){
            if (this.aid == ((Album) obj).aid){
                return true;
            }
        }
        return false;
    }

    /** Matches equals: equal albums share their aid, and so their hash. */
    @Override
    public int hashCode() {
        return aid;
    }
}
