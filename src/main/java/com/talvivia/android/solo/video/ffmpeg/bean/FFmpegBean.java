/*
 * Builds the ffmpeg argument list for editing a single video. Inputs are added in a fixed order:
 * pictures, then optional audio, then the video, so the video's input index is the count of the
 * earlier inputs. Video stages are chained in this order: audio mix, scale, colour filter, square
 * padding, crop, picture overlays, speed. Each stage reads mCurrentOutputVideoFilterTag and
 * replaces it through the shared mOutputFilterTags array. Cut options are then spliced around the
 * video's "-i", and output options are appended. The result is null when nothing would change the
 * input.
 */
package com.talvivia.android.solo.video.ffmpeg.bean;

import java.util.ArrayList;
import java.util.List;

public class FFmpegBean {
  /**
   * 视频路径
   */
  public String inputVideoFile;
  /**
   * 资源截取参数
   */
  public FFCutVideoBean cutVideo;
  /**
   * 输入资源变速参数
   */
  public float speed;
  /**
   * 输入资源压缩参数
   */
  public int scaleWidth;
  /**
   * 视频和音频合成bean
   */
  public FFMixAudio2VideoBean mixAudio2Video;
  /**
   * 视频增加图片的bean
   */
  public List<FFAddPic2VideoBean> addPic2VideoList;
  public FFAddBg2VideoBean addBg2Video;
  public FFCropVideoBean cropVideo;
  /**
   * 合成画质开关
   */
  public boolean enble1080p;
  /**
   * 音频合成的路径
   */
  public String inputAudioFile;
  /**
   * 滤镜名字
   */
  public String filterPath;
  /**
   * These hold the labels of the most recent video and audio stages while the filter graph is
   * being built.
   */
  private String mCurrentOutputVideoFilterTag;
  private String mCurrentOutputAudioFilterTag;
  private final String colorchannelmixer = ".3:.4:.3:0:.3:.4:.3:0:.3:.4:.3";
  private boolean needCutVideo(){
    return cutVideo != null;
  }

  private boolean needMixAudio2Video(){
    return inputAudioFile != null && !inputAudioFile.isEmpty();
  }

  private boolean hasFilter() {
    return filterPath != null && !filterPath.isEmpty();
  }

  private boolean needScaleVideo() {
    return scaleWidth > 0;
  }

  private boolean needAddPic2Video() {
    return (addPic2VideoList != null && addPic2VideoList.size() > 0);
  }

  private boolean hasMultiInput() {
    return needMixAudio2Video() || needAddPic2Video();
  }

  /**
   * True when there is no filter graph, colour filter, quality option or cut, in which case
   * commandList returns null.
   */
  private boolean doNothing(StringBuilder filterComplexCommandStr) {
    return filterComplexCommandStr.length() <= 0 && !hasFilter() && !enble1080p && !needCutVideo();
  }

  /**
   * A cut with no filter graph and no quality change can copy streams instead of re-encoding.
   */
  private boolean justCutVideo(StringBuilder filterComplexCommandStr) {
    return needCutVideo() && filterComplexCommandStr.length() <= 0 && !enble1080p;
  }

    private String addPic2VideoFilterCommands(FFAddPic2VideoBean addPic2VideoBean, int index, String input,String[] outputFilterTags) {
        String outputFilterTag = "[pic_video" + index + "]";
        outputFilterTags[0] = outputFilterTag;
        String inputFilterTag = input + getPicInputFilterTag(index);
        return inputFilterTag + addPic2VideoBean.filterComplexCommands() + outputFilterTag + ";";
    }

  private String getPicInputFilterTag(int index) {
    return "[" + index + "]";
  }

  /**
   * A scratch array shared by every stage. Index 0 receives a stage's video label and index 1 its
   * audio label.
   */
  String[] mOutputFilterTags = new String[2];

  public List<String> commandList(String outputPath) {
    List<String> commandList = new ArrayList<>();
    StringBuilder filterComplexCommandStr = new StringBuilder();
    List<String> outputOptionsList = new ArrayList<>();
    if (mixAudio2Video != null && cutVideo != null){
      // cutVideo.duration is the cut's length, so start 2 and duration 10 give a videoDuration of 10.
      mixAudio2Video.videoDuration = cutVideo.duration;
    }
    commandList.add("ffmpeg");

    // Pictures are the first inputs. With two pictures and background audio, the audio is input 2
    // and the video is input 3.
    int hasVideoCount = 0;
    if (needAddPic2Video()){
      hasVideoCount = addPic2VideoList.size();
      for (int videoIndex = 0; videoIndex < hasVideoCount; videoIndex++) {
        FFAddPic2VideoBean ffAddPic2VideoBean = addPic2VideoList.get(videoIndex);
        commandList.add("-i");
        commandList.add(ffAddPic2VideoBean.inputPicFile);
      }
    }

    int hasAudioCount = 0;
    if (needMixAudio2Video()){
      hasAudioCount = 1;
      commandList.add("-i");
      commandList.add(inputAudioFile);
    }

    commandList.add("-i");
    commandList.add(inputVideoFile);
    // With a single input and no speed change, a plain -vf chain is enough. Otherwise, labelled
    // streams need -filter_complex.
    String opt = (hasMultiInput() || speed != 0) ? "-filter_complex" : "-vf";
    // mixAudio2Video returns the first video and audio labels, which the later stages build on.
    if (needMixAudio2Video()) {
      String inputFilterTag1 = "[" + (hasAudioCount + hasVideoCount) + ":v]";
      String inputFilterTag2 = "[" + (hasAudioCount + hasVideoCount) + ":a]";
      String inputFilterTag3 = "[" + hasVideoCount + ":a]";
      filterComplexCommandStr.append(mixAudio2Video.filterComplexCommands(inputFilterTag1, inputFilterTag2, inputFilterTag3,speed, mOutputFilterTags));
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
      mCurrentOutputAudioFilterTag = mOutputFilterTags[1];
    } else if (speed != 0){
      mCurrentOutputVideoFilterTag = "[" + (hasAudioCount + hasVideoCount) + ":v]";
      mCurrentOutputAudioFilterTag = "[" + (hasAudioCount + hasVideoCount) + ":a]";
    } else {
      // With no mixing or speed change, only a video label is set, for example "[0]". No audio
      // label is set because audio is not mapped in that case.
      mCurrentOutputVideoFilterTag = "[" + (hasAudioCount + hasVideoCount) + "]";
    }


    if (needScaleVideo()) {
      mOutputFilterTags[0] = "[res_scale]";
      if (scaleWidth % 2 != 0) {
        scaleWidth -= 1;
      }
      // Odd widths drop by one and "-2" keeps an even height; for example, 1081 becomes
      // scale=1080:-2.
      filterComplexCommandStr.append(mCurrentOutputVideoFilterTag + "scale="+scaleWidth+ ":" + "-2" + mOutputFilterTags[0]+";");
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
    }

    /*add filter*/
    if (hasFilter()) {
      mOutputFilterTags[0] = "[colorFilter]";
      if (filterPath.equals("Inkwell")) {
        filterComplexCommandStr.append(mCurrentOutputVideoFilterTag+"colorchannelmixer="+colorchannelmixer+mOutputFilterTags[0]+";");
      } else {
        filterComplexCommandStr.append(mCurrentOutputVideoFilterTag+"curves=" + "psfile='" + filterPath  + "'" + mOutputFilterTags[0]+";");
      }
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
    }
    // Padding runs before crop, so cropVideo's offsets apply to the padded square.
    if (addBg2Video != null) {
      filterComplexCommandStr.append(addBg2Video.filterComplexCommands(mCurrentOutputVideoFilterTag, mOutputFilterTags));
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
    }
    if (cropVideo != null) {
      filterComplexCommandStr.append(cropVideo.filterComplexCommands(mCurrentOutputVideoFilterTag, mOutputFilterTags));
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
    }
    // Picture i is input "[i]" because the pictures occupy the first input indexes. Each overlay
    // reads the previous stage's output.
    if (needAddPic2Video()) {
      int hasPicCount = addPic2VideoList.size();
      for (int i = 0; i < hasPicCount; i++) {

        filterComplexCommandStr.append(
                addPic2VideoFilterCommands(addPic2VideoList.get(i), i, mCurrentOutputVideoFilterTag, mOutputFilterTags));
        mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
      }
    }
    if (speed != 0) {
      mOutputFilterTags[0] = "[speed_video]";
      filterComplexCommandStr.append(mCurrentOutputVideoFilterTag)
              .append("setpts=" + (1f / speed) + "*PTS")
              .append(mOutputFilterTags[0])
              .append(";");
      mCurrentOutputVideoFilterTag = mOutputFilterTags[0];
      /**如果没有合成音频,才需要加速音频*/
      if (!needMixAudio2Video()){
        mOutputFilterTags[1] = "[speed_audio]";
        filterComplexCommandStr.append(mCurrentOutputAudioFilterTag)
                .append("atempo=" + speed)
                .append(mOutputFilterTags[1])
                .append(";");
        mCurrentOutputAudioFilterTag = mOutputFilterTags[1];
      }
    }


    if (filterComplexCommandStr.length() > 0) {
      if(filterComplexCommandStr.charAt(filterComplexCommandStr.length() - 1) == ';') {
        filterComplexCommandStr.deleteCharAt(filterComplexCommandStr.length() - 1);
      }
      // Labelled outputs are mapped only when an audio label exists.
      if (needMixAudio2Video() || speed != 0) {
        outputOptionsList.add("-map");
        outputOptionsList.add(mCurrentOutputVideoFilterTag);
        outputOptionsList.add("-map");
        outputOptionsList.add(mCurrentOutputAudioFilterTag);
      } else {
        // Otherwise the trailing output label is removed, so "[0]scale=720:-2[res_scale]" becomes
        // "[0]scale=720:-2".
        filterComplexCommandStr.delete(filterComplexCommandStr.length()-mCurrentOutputVideoFilterTag.length(), filterComplexCommandStr.length());
      }
      outputOptionsList.add("-metadata:s:v:0");
      outputOptionsList.add("rotate=0");
    }

    if(needCutVideo()){
      List<String> cutCommandList = cutVideo.commands(speed);
      // This index points at the video's "-i": 1 for "ffmpeg", plus two for each picture, plus two
      // for the audio. The first two cut arguments are inserted there, which moves "-i" and the
      // path two places along. The last two cut arguments are inserted right after the path. With
      // no pictures and no audio, the result is ffmpeg c0 c1 -i path c2 c3.
      int mixAudioCommandListIndex = hasVideoCount*2+ 1 + hasAudioCount*2;
      commandList.add(mixAudioCommandListIndex, cutCommandList.get(0));
      commandList.add(mixAudioCommandListIndex+1, cutCommandList.get(1));
      commandList.add(mixAudioCommandListIndex+4, cutCommandList.get(2));
      commandList.add(mixAudioCommandListIndex+5, cutCommandList.get(3));
      if(justCutVideo(filterComplexCommandStr)) {
        outputOptionsList.add("-c:v");
        outputOptionsList.add("copy");
        outputOptionsList.add("-c:a");
        outputOptionsList.add("copy");
      }
    }

    // The colour filter path re-encodes with libx264 baseline in yuv420p.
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
    // opt and the graph are appended after the cut options are spliced, so they follow every
    // input.
    if (filterComplexCommandStr.length() > 0) {
      commandList.add(opt);
      commandList.add(filterComplexCommandStr.toString());
    }
    commandList = doNothing(filterComplexCommandStr) ? null : commandList;
    if (commandList != null) {
      commandList.addAll(outputOptionsList);
      return commandList;
    }
    return null;
  }
}
