// Stand-in for the lzy image picker (com.lzy.imagepicker), which no package registry serves.
// Written from the callers: WriteRecordActivity, PublishHomeWorkActivity, MineInfoActivity,
// TabMine and NinePhotosAdapter.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: file name and absolute path (the app also stores http URLs in path).
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String path;

    public ImageItem() {
    }

    @Override
    public String toString() {
        return "ImageItem[" + name + ", " + path + "]";
    }
}
