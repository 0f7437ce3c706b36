/*
 * Holds a parsed chapter-list reply: a status number zt and, inside info, a list of chapters with
 * their zjid, zjclassid and zjtitle. No setter or constructor fills the fields, so only reflective
 * parsing can give them values.
 */
package com.mirivan.duoyinnovels.beans;

import java.util.List;

/**
 * 章节目录
 */
public class ZhangJieBean {
    private int zt;
    private InfoBean info;

    public int getZt() {
        return zt;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String zjid, zjclassid, zjtitle;

            public String getZjid() {
                return zjid;
            }

            public String getZjclassid() {
                return zjclassid;
            }

            public String getZjtitle() {
                return zjtitle;
            }
        }
    }
}
