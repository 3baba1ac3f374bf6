// Stand-in for LeanCloud's AVIMImageMessage: a small working replacement on this machine. The
// image stays in its file on this machine; sending gives it that file's URL.
package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * An image message made from a local file, with the image's size in pixels and attributes of the
 * sender's choosing.
 */
public class AVIMImageMessage extends AVIMTypedMessage {
    private String localFilePath;
    private String fileUrl;
    private int width;
    private int height;
    private Map<String, Object> attrs;

    /**
     * Reads the image's size; a file that cannot be read throws.
     */
    public AVIMImageMessage(String localPath) throws IOException {
        super(AVIMReservedMessageType.ImageMessageType.getType());
        File file = new File(localPath);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(localPath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        localFilePath = file.getAbsolutePath();
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * Null until the message is sent.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    protected void onSend() {
        fileUrl = Uri.fromFile(new File(localFilePath)).toString();
    }
}
