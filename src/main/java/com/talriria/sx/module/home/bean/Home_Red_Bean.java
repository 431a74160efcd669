/*
 * Plain holder of image, title, type and url strings for one entry.
 */
package com.talriria.sx.module.home.bean;

/**
 * @ fileName Home_Red_Bean
 * @ describe(描述) 首页焦点图
 */

public class Home_Red_Bean {
    public String img;
    public String title;
    public String type;
    public String url;
}
