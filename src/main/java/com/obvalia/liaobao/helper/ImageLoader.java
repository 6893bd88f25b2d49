/*
 * Shows user avatars through the Universal Image Loader, fetching each from a URL formatted with
 * the user id and caching it in memory and on disk. getInstance lazily builds the wrapper and
 * initializes the library with its default configuration from the Application. A placeholder shows
 * while loading and on failure: either the default avatar drawable or a generated circle holding
 * the name's first character.
 */
package com.obvalia.liaobao.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obvalia.liaobao.MyApplication;
import com.obvalia.liaobao.R;

public class ImageLoader {

    private static ImageLoader instance;
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * Synchronized so that concurrent first calls create and initialize only one wrapper.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
            instance.loader.init(ImageLoaderConfiguration.createDefault(MyApplication.getInstance()));
        }
        return instance;
    }

    public void displayNameAvatar(String name, ImageView view) {
        view.setImageBitmap(nameAvatar(name));
    }

    public void displayAvatar(String userId, ImageView view) {
        display(userId, view, view.getContext().getDrawable(R.drawable.avatar_default), false);
    }

    /**
     * The name avatar shows until the image loads; refresh skips the cached copy.
     */
    public void displayUserAvatar(String name, String userId, ImageView view, boolean refresh) {
        display(userId, view, new BitmapDrawable(view.getResources(), nameAvatar(name)), refresh);
    }

    private void display(String userId, ImageView view, Drawable placeholder, boolean refresh) {
        // Both caches are keyed by this URL, so refresh removes exactly the entries that
        // displayImage would reuse.
        String url = view.getContext().getString(R.string.avatar_url, userId);
        if (refresh) {
            MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
        }
        loader.displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build());
    }

    private static Bitmap nameAvatar(String name) {
        // 96 by 96 pixels: a circle of radius 48 centered at (48, 48), with text of size 48 drawn
        // at baseline 64.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF5C6BC0);
        canvas.drawCircle(48, 48, 48, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);
        // A null or empty name draws an empty string; otherwise the first UTF-16 char is drawn.
        canvas.drawText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1), 48, 64, paint);
        return bitmap;
    }
}
