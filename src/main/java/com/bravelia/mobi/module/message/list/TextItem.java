/*
 * Row typed TEXT for status-10 messages, with the parsed message text in content.
 */
package com.bravelia.mobi.module.message.list;

public class TextItem extends MessageListItem {
    private String content;

    public TextItem() {
        super(ItemType.TEXT);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
