/*
 * Row for a system notice, typed SYS_NOTIFY, holding its parsed body text in content beside the
 * inherited title.
 */
package com.bravelia.mobi.module.message.list;

public class SystemNotifyItem extends MessageListItem {
    private String content;

    public SystemNotifyItem() {
        super(ItemType.SYS_NOTIFY);
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
