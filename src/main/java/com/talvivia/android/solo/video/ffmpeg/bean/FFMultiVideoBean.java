/*
 * Builds an ffmpeg argument list that joins two or more videos into one output. Inputs are added
 * in a fixed order: all videos, then all pictures, then the optional background audio. Each
 * video's FFVideoBean first writes its per-segment filters and returns final video and audio
 * labels through a slot in outputFilterTagList. The segments are then concatenated. After that,
 * slot 0 tracks the current labels while a colour filter, picture overlays and audio volume or
 * mixing are appended. The finished filter graph, the -map options and the encoding options follow
 * the inputs, and the result is null when fewer than two videos are given.
 */
package com.talvivia.android.solo.video.ffmpeg.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个视频拼接的bean
 */
public class FFMultiVideoBean {
  private final String TAG = "FFMultiVideoBean";
  /**
   * 视频路径列表
   */
  public List<FFVideoBean> videoList;
  /**
   * 视频加图片合成bean
   */
  public List<FFAddPic2VideoBean> addPic2VideoList;
  /**
   * 合成画质开关
   */
  public boolean enble1080p;
  /**
   * 滤镜名字
   */
  public String filterPath;
  /**
   * 音频合成的路径
   */
  public String inputAudioFile;

  public float videoVolume = 1.0f;
  public float audioVolume = 1.0f;

  private String addPic2VideoFilterCommands(FFAddPic2VideoBean addPic2VideoBean, int index,
      String inputFilter, String[] outputFilterTags) {
    String outputFilterTag = "[pic_video" + index + "]";
    outputFilterTags[0] = outputFilterTag;
    String inputFilterTag = inputFilter + getPicInputFilterTag(index);
    return inputFilterTag + addPic2VideoBean.filterComplexCommands() + outputFilterTag + ";";
  }

  private String getPicInputFilterTag(int index) {
    return "[" + index + "]";
  }

  /**
   * 是否需要添加滤镜
   * */
  private boolean hasFilter() {
    return filterPath != null && !filterPath.isEmpty();
  }
  /**
   * 是否需要添加背景音乐
   * */
  private boolean needMixAudio2Video(){
    return inputAudioFile != null && !inputAudioFile.isEmpty();
  }

  /**
   * 每段视频的输出tag（视频、音频）
   * */
  List<String[]> outputFilterTagList = new ArrayList<>();
  /**
   * Slots of two labels each, [video, audio]; video i uses slot i. The list must therefore hold at
   * least as many arrays as videoList has entries.
   */
  String[] mOutputFilterTags1 = new String[2];
  String[] mOutputFilterTags2 = new String[2];
  String[] mOutputFilterTags3 = new String[2];

  public List<String> commandList(String outputPath) {
    List<String> commandList = null;
    // The three slots are appended on every call, and only the first videoListSize entries are
    // read below.
    outputFilterTagList.add(mOutputFilterTags1);
    outputFilterTagList.add(mOutputFilterTags2);
    outputFilterTagList.add(mOutputFilterTags3);
    /**
     * 拼接至少需要两个视频
     */
    if(videoList != null && videoList.size() > 1){
      commandList = new ArrayList<>();
      StringBuilder filterComplexCommandStr = new StringBuilder();
      List<String> outputOptionsList = new ArrayList<>();

      commandList.add("ffmpeg");
      int hasPicCount = 0;
      int videoListSize = videoList.size();
      for (int i = 0; i < videoListSize; i++) {
        commandList.add("-i");
        commandList.add(videoList.get(i).inputVideoFile);
      }

      if (addPic2VideoList != null && addPic2VideoList.size() > 0) {
        hasPicCount = addPic2VideoList.size();
        for (int picIndex = 0; picIndex < hasPicCount; picIndex++) {
          commandList.add("-i");
          commandList.add(addPic2VideoList.get(picIndex).inputPicFile);
        }
      }
      String inputFilterTag = "[" + (videoListSize+hasPicCount) + ":a]";

      if (needMixAudio2Video()){
        commandList.add("-i");
        commandList.add(inputAudioFile);
      }

      // Each slot starts as the raw stream specifiers of input i, for example "[1:v]" and "[1:a]".
      // This matches video i being the i-th "-i" argument.
      for (int i = 0; i < videoListSize; i++) {
        String[] outputFilterTags = outputFilterTagList.get(i);
        outputFilterTags[0] = "["+i+":v]";
        outputFilterTags[1] = "["+i+":a]";
      }

      // Each FFVideoBean appends its scale, crop, setsar and speed filters. It overwrites its slot
      // with the labels of its last video and audio outputs.
      for (int i = 0; i < videoListSize; i++) {
        filterComplexCommandStr.append(videoList.get(i).
            filterComplexCommands(i, outputFilterTagList.get(i)[0], outputFilterTagList.get(i)[1], outputFilterTagList.get(i)));
      }

        /*concat video*/
      for (int i = 0; i < videoListSize; i++) {
        // concat expects its inputs interleaved per segment, as video then audio, so two videos
        // give "[a0v][a0a][a1v][a1a]concat=n=2:v=1:a=1".
        filterComplexCommandStr.append(outputFilterTagList.get(i)[0]).append(outputFilterTagList.get(i)[1]);
      }
      filterComplexCommandStr.append("concat=n=").append(videoListSize).append(":v=1:a=1")
          .append("[v]").append("[a]").append(";");
      // From here on, slot 0 holds the current labels of the joined stream, and each later stage
      // reads and replaces them.
      outputFilterTagList.get(0)[0] = "[v]";
      outputFilterTagList.get(0)[1] = "[a]";
      /*add filter*/
      if (hasFilter()) {
        String colorOutputFilterTag = "[colorFilter]";
        if (filterPath.equals("Inkwell")) {
          filterComplexCommandStr.append(outputFilterTagList.get(0)[0]+"colorchannelmixer=.3:.4:.3:0:.3:.4:.3:0:.3:.4:.3"
              +colorOutputFilterTag+";");
        } else {
          filterComplexCommandStr.append(outputFilterTagList.get(0)[0] +"curves=psfile='" + filterPath+"'"
              + colorOutputFilterTag + ";");
        }
        outputFilterTagList.get(0)[0] = colorOutputFilterTag;
      }

      /*add png or video*/
      if ((addPic2VideoList != null) && (addPic2VideoList.size() > 0)) {
        // Picture inputs follow the videos, so with three videos the first picture is input "[3]".
        // Each overlay reads the previous stage's label, so the pictures stack in list order.
        for (int picIndex = 0; picIndex < hasPicCount; picIndex++) {
          String outputFilterTag = "[pic_filter_" + picIndex + "]";
          filterComplexCommandStr.append(outputFilterTagList.get(0)[0] + "["+(videoListSize + picIndex)+"]"
              + addPic2VideoList.get(picIndex).filterComplexCommands() + outputFilterTag + ";");
          outputFilterTagList.get(0)[0] = outputFilterTag;
        }
      }
        /*transform audio*/
      // 仅有背景视频
      if (inputAudioFile == null || inputAudioFile.isEmpty()){
        filterComplexCommandStr.append(outputFilterTagList.get(0)[1] + "volume="+videoVolume+"[audio_from_video]" + ";");
        outputFilterTagList.get(0)[1] = "[audio_from_video]";
      }

      // The output length is the sum of duration/speed, with a speed of 0 counted as 1. For
      // example, 3000 at speed 0 plus 2000 at speed 2 gives 4000, and dividing by 1000 below trims
      // the audio to 4.0.
      float totalAudioDuration = 0.0f;
      for (int i = 0; i < videoListSize; i++) {
        if (videoList.get(i).speed == 0){
          totalAudioDuration +=  videoList.get(i).duration;
        } else {
          totalAudioDuration +=  (videoList.get(i).duration * 1.0f) / (videoList.get(i).speed);
        }
        Log.e(TAG, "duration_"+i+"="+videoList.get(i).duration);
      }

      // The background audio is the input added after all videos and pictures. With two videos and
      // one picture, this gives "[3:a]".
      String audio_inputFilterTag = "[" + (hasPicCount+videoListSize)+ ":a]";
      if (inputAudioFile != null && inputAudioFile != ""){
        // The video audio is scaled by videoVolume, and the background audio by audioVolume and
        // cut to the joined length. Then amix combines the two into "[mixed_audio]".
        filterComplexCommandStr.append(outputFilterTagList.get(0)[1] + "volume="+videoVolume+"[audio_from_video]" + ";")
            .append(audio_inputFilterTag + "volume="+audioVolume+","
                + "atrim="+ 0.0f + ":" + totalAudioDuration/1000 + "[just_audio]" + ";")
            .append("[audio_from_video]" + "[just_audio]" + "amix=inputs=2:duration=longest:dropout_transition=1" + "[mixed_audio]"+";");
        outputFilterTagList.get(0)[1] = "[mixed_audio]";
      }
      if (filterComplexCommandStr.length() > 0) {
        // Every fragment ends in ';', so the last one is dropped to leave a valid filter graph.
        if(filterComplexCommandStr.charAt(filterComplexCommandStr.length() - 1) == ';') {
          filterComplexCommandStr.deleteCharAt(filterComplexCommandStr.length() - 1);
        }
        // The output takes the labels of the last video and audio stages rather than the default
        // streams.
        outputOptionsList.add("-map");
        outputOptionsList.add(outputFilterTagList.get(0)[0]);
        outputOptionsList.add("-map");
        outputOptionsList.add(outputFilterTagList.get(0)[1]);
        outputOptionsList.add("-metadata:s:v:0");
        outputOptionsList.add("rotate=0");
      }
      // The colour filter path is paired with libx264 baseline in yuv420p.
      if (hasFilter()) {
        outputOptionsList.add("-c:v");
        outputOptionsList.add("libx264");
        outputOptionsList.add("-profile:v");
        outputOptionsList.add("baseline");
        outputOptionsList.add("-pix_fmt");
        outputOptionsList.add("yuv420p");
      }
      /** 设置合成画质开关 */
      if(enble1080p) {
        outputOptionsList.add("-preset");
        outputOptionsList.add("fast");
        outputOptionsList.add("-crf");
        outputOptionsList.add("12");
      }
      outputOptionsList.add(outputPath);

      // The filter graph is inserted after all "-i" inputs and before the output options, which
      // end with outputPath.
      if (filterComplexCommandStr.length() > 0) {
        commandList.add("-filter_complex");
        commandList.add(filterComplexCommandStr.toString());
      }
      commandList.addAll(outputOptionsList);
    } else {
      Log.e(TAG, "视频的数量必须大于1");
    }
    return commandList;
  }


}
