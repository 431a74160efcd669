/*
 * Holds the category list; each entry pairs a cate key with a display name.
 */
package com.talriria.sx.module.dadan.bean;

import java.util.List;

public class Dadan_title_bean {

    public List<CateBean> cate;

    public static class CateBean {
        public String cate;
        public String name;
    }
}
