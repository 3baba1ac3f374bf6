/*
 * Image chat message holding a local file path, a remote URL and source dimensions. The row holder
 * prefers the local path, and uses width and height to size the thumbnail only when both are
 * non-zero.
 */
package com.bravelia.mobi.module.chatroom.model;

public class ImageMessage extends ChatMessage {
    private String localPath;
    private String remoteUrl;

    /**
     * Zero by default, which makes the holder keep its fixed 200 by 150 dp box.
     */
    private double width;
    private double height;

    public ImageMessage() {
        super(MessageType.IMAGE);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
