package com.bravatro.aishangguoyuan.model;

import java.util.List;

/**
 * A page of news articles.
 */
public class VmNews extends BaseVm {
    public List<NewsKH> data;

    /** One article: its title, time, author, pictures and link. */
    public static class NewsKH extends BaseVm {
        public String title;
        public String pubTime;
        public String uperName;
        public List<String> imgUrls;
        public String url;

        public String title() {
            return title;
        }

        public String pubTime() {
            return pubTime;
        }

        public List<String> imgUrls() {
            return imgUrls;
        }

        public String url() {
            return url;
        }
    }
}
