/*
 * Static helpers for the app's file storage. Most write targets come from getExternalFilesDir,
 * which resolves a subfolder of the app's external files area through the application context and
 * creates it if needed. The raw-music and asset-filter copiers write a file once and then reuse
 * any file of that name. The bitmap savers all go through saveBitmapToFile as PNG. Failures come
 * back as null or false rather than exceptions; readFileText is the exception, since it throws
 * when the file is missing.
 */
package com.talvivia.android.solo.video.util.function;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talvivia.android.solo.video.SoloVideoApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public class StorageFileUtils {

    /**
     * Appends the folder to the external storage root. It neither creates nor checks the
     * directory.
     */
    public static String getSoloVideoDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/SoloVideo";
    }

    /**
     * Copies a raw resource once into the app's soloVideo/music directory as newName and returns
     * its absolute path. Null when rawResId is negative, the directory cannot be obtained or the copy
     * fails.
     */
    public static String copyRawMusicFile(int rawResId, String newName) {
        String savePath = null;
        // A negative id skips all work and returns null; zero and positive ids are tried.
        if(rawResId >= 0) {
            File musicDir = StorageFileUtils.getExternalFilesDir("soloVideo/music");
            if(musicDir != null && musicDir.exists()) {
                Context context = SoloVideoApplication.getAppContext();
                File music = new File(musicDir.getAbsolutePath(), newName);
                // An existing file with this name is returned as it is, without comparing it to
                // the resource, so a changed resource is never recopied under the same name.
                if(music.exists()) {
                    savePath = music.getAbsolutePath();
                } else {
                    InputStream  in = context.getResources().openRawResource(rawResId);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(music);
                        byte[] buff = new byte[1024 * 8];
                        int len;
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        while((len = in.read(buff)) > 0) {
                            out.write(buff, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A part copy gives null, not a path to a broken file.
                        music.delete();
                    } finally {
                        if(in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if(out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The path is returned only if the file is still there. After a failure the
                    // catch block has deleted it, so the result stays null.
                    if (music.exists()) {
                        savePath = music.getAbsolutePath();
                    }
                }
            }
        }

        return savePath;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path =null;
        if(uri != null){
            String uriString = uri.toString();
            if (uriString != null && uriString.startsWith("file:/")) {
                path = uriString.substring("file:/".length(),uriString.length());
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                if(proj == null)
                    return null;
                ContentResolver contentResolver = context.getContentResolver();
                // Any other URI is looked up through the content resolver, and only the MediaStore
                // DATA column of the first row is read. An empty result or a null cursor leaves
                // the path null.
                Cursor actualImageCursor = contentResolver.query(uri,proj,null,null,null);
                if(actualImageCursor != null){
                    if(actualImageCursor.moveToFirst()){
                        String img_type = proj[0];
                        int actual_image_column_index = actualImageCursor.getColumnIndex(img_type);
                        path = actualImageCursor.getString(actual_image_column_index);
                    }
                    actualImageCursor.close();
                }
            }
        }
        return path;
    }

    public static String saveBitmapToFile(Bitmap bitmap, File dir, String fileName) {
        String filePath = null;
        if (bitmap != null && dir != null) {
            FileOutputStream soloVideoOutputStream = null;
            // Callers pass the name without an extension. A null fileName turns into "null.png"
            // through string concatenation.
            fileName = fileName + ".png";
            try {
                // FileOutputStream truncates, so an existing file with the same name is
                // overwritten.
                soloVideoOutputStream = new FileOutputStream(dir + "/" + fileName);
                // PNG is lossless, and Bitmap.compress ignores the quality value of 75 for it. The
                // path is set only when compress reports success.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 75, soloVideoOutputStream)) {
                    filePath = dir.getAbsolutePath() + "/" + fileName;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (soloVideoOutputStream != null) {
                    try {
                        soloVideoOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     *  @return 返回路径path
     */
    public static String saveBitmapToPictures(Bitmap bitmap, String fileName) {
        String filePath = null;
        if (bitmap != null) {
            // Returns null when the bitmap is null or the soloVideo/picture folder cannot be
            // obtained.
            File picturesDir = StorageFileUtils.getExternalFilesDir("soloVideo/picture");
            if (picturesDir != null && picturesDir.exists()) {
                filePath = saveBitmapToFile(bitmap, picturesDir, fileName);
            }
        }
        return filePath;
    }

    /**
     * Copies an asset once into soloVideo/filter as copyFileName and returns its absolute path. An
     * existing copy is reused without comparing contents. Null when assetFileName is null or
     * empty, copyFileName is null, the directory is unavailable or the copy fails.
     */
    public static String copyAssetFilterFile(String assetFloaderPath, String assetFileName, String copyFileName) {
        String savePath = null;
        if((assetFileName != null) && (assetFileName.length() != 0) && (copyFileName != null)) {
            File resDir = StorageFileUtils.getExternalFilesDir("soloVideo/filter");
            if(resDir != null && resDir.exists()) {
                Context context = SoloVideoApplication.getAppContext();
                File filterFile = new File(resDir.getAbsolutePath(), copyFileName);
                if(filterFile.exists()) {
                    savePath = filterFile.getAbsolutePath();
                } else {
                    InputStream  in = null;
                    FileOutputStream out = null;
                    try {
                        // A non-empty folder is joined with "/": ("filter", "B1_Vibrant.jpg")
                        // opens filter/B1_Vibrant.jpg. A null or empty folder opens assetFileName
                        // from the assets root.
                        if(!TextUtils.isEmpty(assetFloaderPath)) {
                            in = context.getAssets().open(assetFloaderPath + "/" + assetFileName);
                        } else {
                            in = context.getAssets().open(assetFileName);
                        }
                        // The output file is created only after the asset has opened, so a missing
                        // asset throws before anything is written.
                        out = new FileOutputStream(filterFile);
                        byte[] buff = new byte[1024 * 8];
                        int len;
                        while((len = in.read(buff)) > 0) {
                            out.write(buff, 0, len);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A part copy or a missing asset gives null, not a path to a broken file.
                        filterFile.delete();
                    } finally {
                        if(in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if(out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (filterFile.exists()) {
                        savePath = filterFile.getAbsolutePath();
                    }
                }
            }
        }

        return savePath;
    }

    public static void startVideoPicker(Activity activity, int requestCode) {
        if(activity != null) {
            // The picker's result arrives in the activity's onActivityResult with requestCode. Any
            // exception here, such as no app handling ACTION_PICK, is swallowed, and the caller
            // then gets no result at all.
            try {
                Intent intent = new Intent();
                String type = "video/*";
                intent.setType(type);
                intent.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {

            }
        }
    }

    public static boolean deleteFile(String filePath) {
        boolean result = false;
        // Returns false for a null or empty path, for a file that does not exist, and when delete
        // itself fails.
        if(filePath != null && filePath.length() != 0) {
            File file = new File(filePath);
            if(file.exists()) {
                result = file.delete();
            }
        }

        return result;
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        boolean copied = false;
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)) {
            File file = new File(sourcePath);
            if (file.exists()) {
                File target = new File(targetPath);
                FileInputStream fileInputStream = null;
                FileOutputStream soloVideoOutputStream = null;
                FileChannel inputChannel = null;
                FileChannel outputChannel = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    // An existing target is truncated and overwritten. A missing source returns
                    // false before the target is touched.
                    soloVideoOutputStream = new FileOutputStream(target);
                    inputChannel = fileInputStream.getChannel();
                    outputChannel = soloVideoOutputStream.getChannel();
                    // Requests the whole source size in a single transfer starting at position 0.
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel);
                    copied = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing a file stream also closes its channel, so each later channel close
                    // has no further effect.
                    if (fileInputStream != null)
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (inputChannel != null)
                        try {
                            inputChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (soloVideoOutputStream != null)
                        try {
                            soloVideoOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (outputChannel != null)
                        try {
                            outputChannel.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return copied;
    }

    public static File getCameraDir() {
        File cameraDir = null;
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(dcimDir.getAbsolutePath() + "/Camera");
        // Creates DCIM/Camera if it is missing. Returns null when the folder neither exists nor
        // can be created.
        if(dir.exists() || dir.mkdirs()) {
            cameraDir = dir;
        }

        return cameraDir;
    }

    /**
     *  @return 返回/Android/data/<包名>/files/<path>
     */
    public static File getExternalFilesDir(String path) {
        File resultDir = null;
        // A null or empty path returns null, so this method never hands out the root of the
        // external files area.
        if(path != null && ! path.isEmpty()) {
            Context context = SoloVideoApplication.getAppContext();
            // Context.getExternalFilesDir returns null when shared storage is unavailable, and the
            // check below passes that null through.
            File externalFilePath = context.getExternalFilesDir(path);
            if(externalFilePath != null && (externalFilePath.exists() || externalFilePath.mkdirs())) {
                resultDir = externalFilePath;
            }
        }

        return resultDir;
    }

    /**
     *  @return 返回路径path
     */
    public static String saveBitmapToTemp(Bitmap bitmap, String fileName) {
        String filePath = null;
        if (bitmap != null) {
            // Returns null when the bitmap is null or the soloVideo/temp folder cannot be
            // obtained.
            File dir = StorageFileUtils.getExternalFilesDir("soloVideo/temp");
            if (dir != null && dir.exists()) {
                filePath = saveBitmapToFile(bitmap, dir, fileName);
            }
        }
        return filePath;
    }

    public static String getTimestamp() {
        return "" + System.currentTimeMillis();
    }

    public static String readFileText(String path) throws IOException {
        File file = new File(path);
        // A missing path or a directory throws FileNotFoundException with no message, so callers
        // must handle IOException.
        if (!file.exists() || file.isDirectory()) {
            throw new FileNotFoundException();
        }
        StringBuffer buffer = new StringBuffer();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and nothing is put back, so a file containing
                // "a\nb" returns "ab".
                buffer.append(temp);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
