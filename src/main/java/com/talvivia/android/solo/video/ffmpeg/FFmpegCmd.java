package com.talvivia.android.solo.video.ffmpeg;

public class FFmpegCmd {

    /**
     * 加载库函数
     */
    static {
        // Both libraries load once, when the class is first touched, so every native exec call
        // below runs with them already loaded.
        System.loadLibrary("solompeg");
        System.loadLibrary("ffmpeginvoke");
    }

    /**
     * FFmpeg 执行Listener
     */
    public interface OnExecListener {
        void onStart();

        void onComplete(int s);

        void onProgress(int progress);
    }

    private static OnExecListener listener;

    /**
     * 开始执行
     *
     * @param commands command字符串数组
     */
    public static void exec(String[] commands, OnExecListener onExecListener) {
        // One static listener serves all calls; a second exec replaces it, so onExecuted reports
        // only to the most recent caller.
        listener = onExecListener;
        listener.onStart();
        exec(commands.length, commands);
    }

    /**
     * 原生执行函数
     *
     * @param argc     命令字符长度
     * @param commands 字符首地址
     * @return 执行结果
     */
    public static native int exec(int argc, String[] commands);


    /**
     * 执行完成后回调
     *
     * @param resultCode 执行结果
     */
    public static void onExecuted(int resultCode) {
        // Does nothing if exec has never been called.
        if (listener != null) {
            listener.onComplete(resultCode);
        }
    }
}
