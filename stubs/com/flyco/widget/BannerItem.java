// Stand-in for FlycoBanner (com.flyco.*), which no package registry serves.
// Written from the callers pj/shops/ShopActivity.java and pj/shops/ShopDetialActivity.java.
package com.flyco.widget;

/**
 * One slide of a banner: image URL and caption.
 */
public class BannerItem {

    public String imgUrl;
    public String title;

    public BannerItem() {
    }

    @Override
    public String toString() {
        return "BannerItem[" + title + ", " + imgUrl + "]";
    }
}
