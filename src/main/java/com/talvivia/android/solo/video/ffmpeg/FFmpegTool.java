/*
 * Builds ffmpeg argument arrays for video jobs and hands each one to FFmpegCmd.exec. The jobs are
 * cutting, transcoding, reversing, scaling or clipping, changing speed, concatenating, grabbing
 * thumbnails, and running bean-built commands. Each job adapts FFmpegCmd.OnExecListener onto the
 * caller's Callback or CallbackThumbnail, and onStart reaches the caller synchronously inside
 * FFmpegCmd.exec before the native call. FFmpegCmd keeps the listener in one static field, so
 * starting a new job replaces the listener of any job still running. A lazily created singleton
 * resolves the output directories once, and generated output names come from the current time plus
 * a numeric suffix when that name is taken. The field outPutPath is shared state: it is written by
 * executeCommand, executeMultiVideoCommand and getOutPutPath, and read by completion callbacks and
 * concatOnly.
 */
package com.talvivia.android.solo.video.ffmpeg;

import android.os.Environment;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvivia.android.solo.video.ffmpeg.bean.FFMultiVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFVideoBean;
import com.talvivia.android.solo.video.ffmpeg.bean.FFmpegBean;
import com.talvivia.android.solo.video.util.function.StorageFileUtils;
import com.talvivia.android.solo.video.util.function.LogUtil;
import com.talvivia.android.solo.video.util.function.DeviceUtil;
import com.talvivia.android.solo.video.util.function.VideoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FFmpegTool {

    /**
     * Target heights in pixels allowed by the RESULATION annotation; scaleOrClip picks P640 or
     * P720 for its scale filter.
     */
    public static final int P120 = 120;
    public static final int P640 = 640;
    public static final int P720 = 720;

    private static final String TAG = "FFmpegTool";

    // 单例
    private static FFmpegTool mInstance;

    /**
     * Resolves the output folders once for the singleton. If the public DCIM directory is
     * unavailable, OUTPUT stays null. mkdir creates only the last path level, so it needs DCIM
     * itself to exist.
     */
    private FFmpegTool() {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (null != dcimDir) {
            OUTPUT = dcimDir.getAbsolutePath() + "/VideoMaster";
            File out = new File(OUTPUT);
            if (!out.exists()) {
                out.mkdir();
            }
        }

        // Thumbnails are written into this app-specific folder as clip_N.png. If StorageFileUtils
        // returns null, the path stays null.
        File thumbnail = StorageFileUtils.getExternalFilesDir("soloVideo/picture");
        if (null != thumbnail) {
            OUTPUT_THUMBNAIL = thumbnail.getAbsolutePath();
        }
        File temp = StorageFileUtils.getExternalFilesDir("soloVideo/temp");
        if (temp != null) {
            OUTPUT_TEMP = temp.getAbsolutePath();
        }

    }

    /**
     * The instant of construction. Output names read the clock anew, so each job gets its own
     * name; the suffix loop in generateOutputFile4Video keeps repeated names distinct.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * The pattern yields three hyphen-separated fields: date, 24-hour time with kk counting 1 to
     * 24, and milliseconds. A time of 13:05:09.042 gives a middle part of 130509-042. The suffix
     * loop in generateOutputFile4Video relies on the last "-" and "." of this layout.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd-kkmmss-SSS");
    /**
     * Destination of the current bean-driven job, read again when the job completes rather than
     * captured once at the start.
     */
    public String outPutPath;
    @IntDef({P640, P720, P120})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RESULATION {
    }

    // 获取单例
    public static FFmpegTool getInstance() {
        // Double-checked creation: only the first call builds the instance and creates the
        // folders, and every later call returns that same object.
        if (mInstance == null) {
            synchronized (FFmpegTool.class) {
                if (mInstance == null) {
                    mInstance = new FFmpegTool();
                }
            }
        }
        return mInstance;
    }

    /**
     * onEnd receives the thumbnail paths predicted before the run, not a list of files confirmed
     * on disk.
     */
    public interface CallbackThumbnail {

        void onStart();

        void onEnd(List<String> list);
    }

    /**
     * onEnd receives the output path whatever result code ffmpeg returns, so the caller must check
     * the file itself to detect failure.
     */
    public interface Callback {
        void onStart();

        void onEnd(String output);

        void onProgress(int progress);
    }

    /**
     * 剪切
     *
     * @param inputVideoFile  原视频
     * @param outputVideoFile 剪完输出的文件（给定文件名，给定完整路径）
     * @param startTimeSecond 剪切开始的时间（秒）
     * @param duration        时长（秒）
     */
    public void cut(final String inputVideoFile,
                    final String outputVideoFile,
                    final long createTime,
                    float startTimeSecond,
                    float duration,
                    final Callback callback) {
        // An invalid input ends the call with only a log line, so callback.onStart and
        // callback.onEnd are never invoked.
        if (!isInputFileValidate(inputVideoFile)) {
            return;
        }
        //总的命令集
        String[] commandVideo;
        // Native videos are cut by stream copy with -ss after -i, overwriting the output with -y.
        // Videos from other platforms are re-encoded with -ss before -i and have no -y. Floats are
        // concatenated as text, so startTimeSecond 2.5 and duration 10 become "2.5" and "10.0".
        if (!VideoUtils.isOtherPlatformVideo(inputVideoFile, createTime)) {
            // ffmpeg -i input.mp4 -ss 00:00:50.0 -c copy -t 00:00:10.0 output1.mp4
            commandVideo = new String[]{"ffmpeg",
                    "-i", inputVideoFile,
                    "-ss", "" + startTimeSecond,
                    "-t", "" + duration,
                    "-c", "copy",
                    "-y",
                    outputVideoFile};
        } else {
            // 其他平台反解的视频的裁剪
            commandVideo = new String[]{"ffmpeg",
                    "-ss", "" + startTimeSecond,
                    "-i", inputVideoFile,
                    "-t", "" + duration,
                    outputVideoFile
            };
        }
        printCommand(commandVideo);
        // Start instant, used only to log the elapsed time in both listener methods.
        final long time = System.currentTimeMillis();
        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                LogUtil.logDebug("cliptime", "onComplete: onStart time == " + (System.currentTimeMillis() - time));
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(int ret) {
                LogUtil.logDebug("cliptime", "onComplete: onComplete time == " + (System.currentTimeMillis() - time));
                if (null != callback) {
                    callback.onEnd(outputVideoFile);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 执行视频处理命令，输出到 OUTPUT 目录
     *
     * @param bean         待处理的视频
     * @param callback     处理完成后的回调
     */
    public void executeCommand(FFmpegBean bean, Callback callback){
                // The output takes the input's extension: input /a/b.mp4 becomes
                // OUTPUT/SoloVideo-<time>.mp4. The path is also stored in outPutPath before the
                // command is built.
                String outputVideo = generateOutputFile4Video(bean.inputVideoFile, OUTPUT,null);
                outPutPath = outputVideo;
                List<String> commands =bean.commandList(outputVideo);
                if (bean.cutVideo != null) {
                    Log.e("ff", "bean.cutVideo.start= " + bean.cutVideo.start);
                } else {
                    Log.e("ff", "cutVideo = null ");
                }
                // A null command list means the bean needs no processing, so the else branch
                // copies the source instead.
                if (commands != null) {
                    printCommand(commands);
                    int mergeSize = commands.size();
                    // FFmpegCmd.exec takes an array, so the list is copied element by element in
                    // order.
                    String[] commandArr = new String[mergeSize];
                    for (int m = 0; m < mergeSize; m++) {
                        commandArr[m] = commands.get(m);
                    }
                    Log.e(TAG, "onLineCommand commands=" + commandArr.toString());
                    FFmpegCmd.exec(commandArr, new FFmpegCmd.OnExecListener() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onComplete(int ret) {
                        // Reports the outPutPath field as it stands at completion. A later job
                        // that reassigns it also changes what this callback reports.
                        callback.onEnd(outPutPath);
                    }

                    @Override
                    public void onProgress(int progress) {
                        callback.onProgress(progress);
                    }
                });
                }else {
                    // 无需处理时直接复制原视频
                    callback.onStart();
                    // The copy runs synchronously between onStart and onEnd on the calling thread.
                    StorageFileUtils.copyFile(bean.inputVideoFile, outputVideo);
                    callback.onEnd(outPutPath);
                }
    }

    /**
     * 执行多视频处理命令，输出到 OUTPUT 目录
     *
     * @param bean         待合并的视频列表
     * @param callback     合并完成后的回调
     */
    public void executeMultiVideoCommand(FFMultiVideoBean bean, Callback callback){
        // A null bean, a list of fewer than two videos, or a null command list each end the call
        // with only a log line and no callback.
        if (bean == null){
            Log.e(TAG,"executeMultiVideoCommand  FFMultiVideoBean 不能为空");
            return;
        }
        List<FFVideoBean> videoBeens = bean.videoList;
        if (videoBeens.size()<=1){
            Log.e(TAG,"executeMultiVideoCommand 视频数量需>=2");
            return;
        }
        // The output extension is taken from the second video in the list, index 1.
        FFVideoBean videoBean = videoBeens.get(1);
        String outputVideo = generateOutputFile4Video(videoBean.inputVideoFile, OUTPUT,null);
        outPutPath = outputVideo;
        List<String> commands =bean.commandList(outputVideo);
        if (commands != null) {
            printCommand(commands);
            int mergeSize = commands.size();
            String[] commandArr = new String[mergeSize];
            for (int m = 0; m < mergeSize; m++) {
                commandArr[m] = commands.get(m);
            }
            Log.e(TAG, "onLineCommand commands=" + commandArr.toString());
            FFmpegCmd.exec(commandArr, new FFmpegCmd.OnExecListener() {
                @Override
                public void onStart() {
                    callback.onStart();
                }

                @Override
                public void onComplete(int ret) {
                    callback.onEnd(outPutPath);
                }

                @Override
                public void onProgress(int progress) {
                    callback.onProgress(progress);
                }
            });
        }else {
            Log.e(TAG,"executeMultiVideoCommand : 命令为空");
        }
    }
    /**
     * 转码
     *
     * @param inputVideoFile 原视频
     * @param callback
     */
    public void format(final String inputVideoFile, final Callback callback) {
        if (!isInputFileValidate(inputVideoFile)) {
            return;
        }
        // Fixed file name: with -y, each call overwrites the previous transcode, and the file name
        // does not depend on the input.
        final String outputVideoFile = OUTPUT + "/format_from_avi.mp4";
        // ffmpeg -i input.avi output.mp4
        String[] commandVideo = new String[]{"ffmpeg", "-i", inputVideoFile, "-y", outputVideoFile};
        printCommand(commandVideo);

        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(int ret) {
                if (null != callback) {
                    callback.onEnd(outputVideoFile);
                }
            }

            @Override
            public void onProgress(int progress) {

            }

        });
    }

    /**
     * 倒放
     *
     * @param inputVideoFile  原视频
     * @param outputVideoFile 剪完输出的文件（给定文件名，给定完整路径）
     */
    public void reverse(final String inputVideoFile,
                        final String outputVideoFile,
                        int width,
                        final Callback callback) {
        // The slot count is fixed at 11 and index 9 holds the filter. A width of 480 gives
        // "[0]scale=480:-1[output_scale];[output_scale]reverse": it scales to 480 pixels wide with
        // the height following the aspect ratio, then reverses. A width of 0 or less gives plain
        // "reverse".
        if (!isInputFileValidate(inputVideoFile)) {
            return;
        }
        // ffmpeg -i input.mp4 -vf reverse output0.mp4
        String[] commandVideo = new String[11];
        commandVideo[0] = "ffmpeg";
        commandVideo[1] = "-vsync";
        commandVideo[2] = "0";
        commandVideo[3] = "-i";
        commandVideo[4] = inputVideoFile;
        commandVideo[5] = "-y";
        commandVideo[6] = "-c:v";
        commandVideo[7] = "libx264";
        commandVideo[8] = "-vf";
        if (width > 0) {
            commandVideo[9] = "[0]scale=" + width + ":-1[output_scale];[output_scale]reverse";
        } else {
            commandVideo[9] = "reverse";
        }
        commandVideo[10] = outputVideoFile;
        printCommand(commandVideo);
        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(int ret) {
                if (null != callback) {
                    callback.onEnd(outputVideoFile);
                }

            }

            @Override
            public void onProgress(int progress) {
                // Unlike most jobs here, reverse forwards progress values to the caller when they
                // are delivered.
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });

    }

    public void scaleOrClip(String inputFile, String outputFile, boolean needScale,
                            String startTime, String endTime, final Callback callback) {
        if (!isInputFileValidate(inputFile)) {
            return;
        }
        // Only the needScale false branch uses this choice. It is 720 on the matched device model
        // and 640 elsewhere. The needScale true branch always scales to height 640 and trims with
        // -ss and -to using the caller's time strings as given.
        int resulation = P640;
        if (DeviceUtil.isModelXT1662(DeviceUtil.getModel())) {
            resulation = P720;
        }

        String[] commandVideo;
        if (!needScale) {
            // -y：覆盖输出文件，即如果输出文件以及存在，则不经提示就覆盖了
            //ffmpeg -i test.mp4 -y -c:v libx264 -vf scale=-1:480 output_480p.mp4
            commandVideo = new String[]{"ffmpeg",
                    "-i", inputFile,
                    "-y",
                    "-c:v", "libx264",
                    "-vf", "scale=-1:" + resulation,
                    outputFile};
        } else {
            commandVideo = new String[]{"ffmpeg",
                    "-i", inputFile,
                    "-y",
                    "-ss", startTime,
                    "-to", endTime,
                    "-c:v", "libx264",
                    "-vf", "scale=-1:640",
                    outputFile};
        }
        // Joins the arguments with leading spaces, only for the info log.
        String command = "";
        for (int i = 0; i < commandVideo.length; i++) {
            command += " " + commandVideo[i];
        }
        LogUtil.logInfo("TEST COMMAND", "command clip: " + command);
        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(int ret) {
                if (null != callback) {
                    callback.onEnd(outputFile);
                }

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 调整视频时长（慢放，快进）
     *
     * @param inputVideoFile  原视频
     * @param outputVideoFile 输出文件（给定文件名，给定完整路径）
     * @param multiplyFactor  倍数（大于1则快进，小于1则慢放）
     */
    public void speed(final String inputVideoFile,
                      final String outputVideoFile,
                      float multiplyFactor,
                      final Callback callback) {
        if (!isInputFileValidate(inputVideoFile)) {
            return;
        }

        // ffmpeg -i video_source.mp4 -filter_complex "[0:v]setpts=PTS/3;[0:a]atempo=3.0[a]"
        String[] commandVideo;
        // The video timestamps are scaled by the reciprocal and the audio tempo by the factor. A
        // factor of 2.0 gives "[0:v]setpts=0.5*PTS;[0:a]atempo=2.0;", which plays at double speed.
        // A factor of 0 would produce Infinity in the video part.
        String filter_complex = "[0:v]setpts=" + 1.0f / multiplyFactor + "*PTS;[0:a]atempo=" + multiplyFactor + ";";
        commandVideo = new String[]{"ffmpeg",
                "-i", inputVideoFile,
                "-filter_complex", filter_complex,
                outputVideoFile
        };
        printCommand(commandVideo);
        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onComplete(int ret) {
                if (null != callback) {
                    callback.onEnd(outputVideoFile);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Joins the arguments with a leading space each and logs them at error level.
     */
    private void printCommand(String[] command) {
        String commands = "";
        for (int i = 0; i < command.length; i++) {
            commands += " " + command[i];
        }
        Log.e("TEST COMMAND", "command: " + commands);
    }

    /**
     * The list variant copies the list to an array first, then joins it the same way.
     */
    private void printCommand(List<String> command) {
        int mergeSize = command.size();
        String[] commandArr = new String[mergeSize];
        for (int m = 0; m < mergeSize; m++) {
            commandArr[m] = command.get(m);
        }
        String commands = "";
        for (int i = 0; i < commandArr.length; i++) {
            commands += " " + commandArr[i];
        }
        Log.e("TEST COMMAND", "command: " + commands);
    }

    /**
     * Joins the first videoWidthHeight inputs with the ffmpeg concat demuxer and stream copy. The
     * count must not exceed inputList.size(). outPutPath must already be set, for example by
     * getOutPutPath, because the command and onEnd both read it.
     */
    private void concatOnly(final Callback callback,
                            List<FFVideoBean> inputList,
                            int videoWidthHeight) {
        // 生成 concat 所需的文件列表
        StringBuilder fileText = new StringBuilder();
        // Each entry becomes one list line: with a count of 2 the file holds "file '/p/a.mp4'" and
        // "file '/p/b.mp4'", each followed by a newline.
        for (int i = 0; i < videoWidthHeight; i++) {
            String inputVideoFile = inputList.get(i).inputVideoFile;
            String line = "file '" + inputVideoFile + "'\n";
            fileText.append(line);
        }
        // A single shared list file at the external storage root. Any earlier copy is deleted so
        // the new list replaces it entirely.
        String tmpFilePath = Environment.getExternalStorageDirectory() + "/videolist.txt";
        File tmpFile = new File(tmpFilePath);
        Log.e(TAG, " tmpFile = " + tmpFilePath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        BufferedOutputStream out = null;
        // Write errors are only printed, and the command below still runs against whatever the
        // file holds.
        try {
            out = new BufferedOutputStream(new FileOutputStream(tmpFilePath));
            out.write(fileText.toString().getBytes());
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //ffmpeg -f concat -i mylist.txt -c copy output3.mp4
        String[] commandVideo = new String[]{"ffmpeg",
                "-f", "concat",
                "-i", tmpFilePath,
                "-c", "copy",
                outPutPath};
        printCommand(commandVideo);

        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(int ret) {
                callback.onEnd(outPutPath);
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress frame=" + progress);
            }
        });

    }

    // 按视频时长均匀截取 convertPathNum 张缩略图
    public void thumbnail(final String inputVideoFile, int vCount, int vWidth, int vHeight, long videoLong, int convertPathNum, final CallbackThumbnail callback) {
        // A bad input or any count or size of zero or below returns silently without calling
        // onStart. convertPathNum is not checked.
        if (!isInputFileValidate(inputVideoFile)) {
            return;
        }
        if (vCount <= 0) {
            return;
        }
        if (vWidth <= 0) {
            return;
        }
        if (vHeight <= 0) {
            return;
        }
        if (videoLong <= 0) {
            return;
        }
        // Crops a square whose side is the shorter dimension; by ffmpeg's default it is centred. A
        // 1280x720 video gets crop=720:720.
        int width = Math.min(vWidth, vHeight);
        // ffmpeg -i input.mp4 -y -vf "[0]fps=fps=0.5:round=up[r0];[r0]crop=360:360[a0];[a0]null[s0];[s0]scale=480:640" -threads 2 -vcodec png -f image2 %d.png
        String[] commandVideo = new String[]{"ffmpeg",
                "-i", inputVideoFile,
                "-y",
                "-vf", "[0]fps=" + ((convertPathNum * 1.0f) / (videoLong / 1000f)) + "[r0];[r0]crop=" + width + ":" + width,
                OUTPUT_THUMBNAIL + "/clip_%d.png"
        };

        // The fps value is convertPathNum divided by the duration in seconds. For 10 thumbnails
        // over 20000 ms that is 10 / 20 = 0.5, one frame every 2 seconds, written as clip_1.png,
        // clip_2.png and so on.
        printCommand(commandVideo);
        // The returned names are predicted as clip_1 to clip_convertPathNum and are not checked
        // against the frames ffmpeg actually writes.
        final List<String> resultList = new ArrayList<>();
        for (int i = 1; i <= convertPathNum; i++) {
            resultList.add(OUTPUT_THUMBNAIL + "/clip_" + i + ".png");
        }

        FFmpegCmd.exec(commandVideo, new FFmpegCmd.OnExecListener() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onComplete(int ret) {
                callback.onEnd(resultList);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    /**
     * Set once in the constructor to DCIM/VideoMaster. The bean, multi-video and format jobs write
     * here.
     */
    public String OUTPUT;
    private String OUTPUT_THUMBNAIL;
    private String OUTPUT_TEMP;


    /**
     * With a null type the extension is copied from the input name; otherwise type is used. A
     * clash adds a counter before the extension. For example, X.mp4 becomes X-0.mp4, and if that
     * also exists, the "-0" is removed and replaced to give X-1.mp4.
     */
    private String generateOutputFile4Video(String inputVideoName, String path, @Nullable String type) {
        StringBuilder output = new StringBuilder();
        if (null == type) {
            output.append(path)
                    .append("/")
                    .append(generateTimeString4OutputName())
                    .append(".")
                    .append(getInputFileFormat(inputVideoName));
        } else {
            output.append(path)
                    .append("/")
                    .append(generateTimeString4OutputName())
                    .append(".")
                    .append(type);
        }
        File file = new File(output.toString());
        int idx = 0;
        // 文件已存在时在扩展名前追加序号
        while (file.exists()) {
            if (idx != 0) {
                // From the second attempt on, removes the previous "-N" suffix, which spans from
                // the last "-" up to the last ".", so suffixes do not pile up.
                output.delete(output.lastIndexOf("-"), output.lastIndexOf("."));
            }
            output.insert(output.lastIndexOf("."), "-" + idx);
            file = new File(output.toString());
            idx++;
        }
        return output.toString();
    }

    private String generateTimeString4OutputName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SoloVideo").append("-")
                .append(mDateFormat.format(Calendar.getInstance().getTime()));
        return stringBuilder.toString();
    }

    private static String getInputFileFormat(String inputFilePath) {
        // Returns the text after the last dot: "/x/a.mov" gives "mov". With no dot, lastIndexOf
        // gives -1, so the whole path is returned.
        return inputFilePath.substring(inputFilePath.lastIndexOf(".") + 1, inputFilePath.length());
    }

    /**
     * Returns true only for a non-empty path that exists. A directory at that path also passes.
     */
    private static boolean isInputFileValidate(String inputVideoFile) {
        boolean isValidate = false;
        if (inputVideoFile == null || inputVideoFile.equals("")) {
            isValidate = false;
            Log.e(TAG, "inputFile cannot be null");
        } else {
            File file = new File(inputVideoFile);
            if (!file.exists()) {
                isValidate = false;
                Log.e(TAG, inputVideoFile + " not exists");
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * Despite its name, returns nothing. It stores a fresh generated name in outPutPath for later
     * use by the completion callbacks or concatOnly.
     */
    public void getOutPutPath(FFmpegBean bean) {
        outPutPath = generateOutputFile4Video(bean.inputVideoFile, OUTPUT,null);
    }
}
