/*
 * Prepares the watermark for export: decodes the app's watermark resource, scales it to the
 * on-screen watermark width, saves it as a picture and records its size and path on a
 * VideoEditorBean. Also turns a view's drawing cache into a bitmap.
 */
package com.talvivia.android.solo.video.util.function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.talvivia.android.solo.video.R;
import com.talvivia.android.solo.video.SoloVideoApplication;
import com.talvivia.android.solo.video.data.bean.VideoEditorBean;

import java.io.File;

public class WatermarkUtils {
    /**
     * 不改变长宽比拉伸图片
     * @param bitmap 原图
     * @param scale 缩放比例
     * @return 新尺寸图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int newW =  w;
        int newH =  h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The full source is passed with the matrix, so the result is about w·scale by h·scale
        // with the aspect kept; 200×50 at 0.5 gives 100×25. Filtering smooths the resize.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, newW, newH, matrix, true);
        return newBitmap;
    }

    public static Bitmap getViewDrawingCache(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        return  bitmap;
    }

    /** 添加水印
     * @param bean
     * @param watermarkW 页面水印宽度
     */
    public static void addWatermark(VideoEditorBean bean, int watermarkW) {
        File exportDir = StorageFileUtils.getExternalFilesDir("soloVideo/picture");
        // Without the picture directory the bean keeps its previous watermark fields.
        if (!exportDir.exists()) {
            return;
        }
        Bitmap mark = BitmapFactory.decodeResource(SoloVideoApplication.getAppContext().getResources(),
                R.mipmap.watermark);
        // The scale is target width over source width: 150 wanted from a 300 px resource gives
        // 0.5, so the saved mark is 150 wide.
        mark = scaleBitmap(mark, watermarkW * 1.0f / mark.getWidth());

        bean.watermarkWidth = mark.getWidth();
        bean.watermarkHeight = mark.getHeight();
        bean.watermarkPath = StorageFileUtils.saveBitmapToPictures(mark, "watermark");
    }
}
