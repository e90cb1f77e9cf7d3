/*
 * Holds one long timestamp with a getter and setter; it is 0 until set.
 */
package pl.dormeren.szklarskaporeba.models;

public class LastModified {

    private long lastModifiedTime;

    public long getLastModifiedTime(){
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime){
        this.lastModifiedTime = lastModifiedTime;
    }
}
