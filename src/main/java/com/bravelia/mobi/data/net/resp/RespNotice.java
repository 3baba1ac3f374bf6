/*
 * Lists notices for display. Each Notice has content, an image, a redirect type and URL, a view
 * cap and an expiry. Unlike most responses, id is a Long and the type fields and max_view are
 * ints, so Gson leaves missing values as null or 0.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

@SuppressWarnings("unused")
public class RespNotice {

    public static class NoticeList{
        public List<Notice> advertisement_list;
    }

    public static class Notice {
        public Long id;
        public String content;
        public String image_url;
        /**
         * An int, not a string, so a missing value reads as 0.
         */
        public int a_type;
        public int redirect_type;
        public String redirect_url;
        public int max_view;
        public String expire_time;  //过期时间
        public String note;         //备注
    }

}
