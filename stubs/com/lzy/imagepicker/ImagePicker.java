// Stand-in for the lzy image picker (com.lzy.imagepicker), which no package registry serves.
// Written from the callers: MineInfoActivity, WriteRecordActivity, PublishHomeWorkActivity and
// TabMine (result code 1004, extra "extra_result_items").
package com.lzy.imagepicker;

import android.content.Context;
import android.os.Environment;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Process-wide picker settings, read by {@link com.lzy.imagepicker.ui.ImageGridActivity} each
 * time it opens. The picker finishes with {@link #RESULT_CODE_ITEMS} and an
 * {@code ArrayList<ImageItem>} under {@link #EXTRA_RESULT_ITEMS}.
 *
 * <p>Images are listed from {@link #getImageFolder(Context)}: the folder given to
 * {@link #setImageFolder(File)}, else the system property {@value #IMAGE_DIR_PROPERTY}, else the
 * app's {@code getExternalFilesDir(Environment.DIRECTORY_PICTURES)}, else
 * {@code getFilesDir()/Pictures}.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String IMAGE_DIR_PROPERTY = "imagepicker.dir";

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private File imageFolder;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** Sets the folder the picker lists (null: back to the property / app pictures folder). */
    public void setImageFolder(File folder) {
        this.imageFolder = folder;
    }

    /** The folder the picker lists, as described in the class comment. */
    public File getImageFolder(Context context) {
        if (imageFolder != null) {
            return imageFolder;
        }
        String property = System.getProperty(IMAGE_DIR_PROPERTY);
        if (property != null && !property.trim().isEmpty()) {
            return new File(property.trim());
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        return dir;
    }
}
