/*
 * Holds one source clip's settings for a multi-video join and turns them into that clip's
 * filter_complex fragment. filterComplexCommands chains an optional scale, an optional crop, a
 * mandatory setsar=1 and an optional speed change. Each step reads the previous step's label and
 * names its output with the clip index so labels stay unique across clips. The final video and
 * audio labels are returned through outputFilterTags so the caller can concatenate the clips.
 */
package com.talvivia.android.solo.video.ffmpeg.bean;

public class FFVideoBean {
  /** 输入文件路径 */
  public String inputVideoFile;
  /**
   * 输入文件的时间
   */
  public float duration;
  /**
   * 输入资源变速参数
   */
  public float speed;
  /**
   * 输入资源压缩参数
   */
  public int compressWidth;
  /**
   * 输入资源截取参数
   */
  public int cropWidth;
  public int cropHeight;
    /**
     * 是否存在留白偏移参数
     */
    public boolean hasDistance;
    public int distanceX;
    public int distanceY;
    private final String colorchannelmixer = ".3:.4:.3:0:.3:.4:.3:0:.3:.4:.3";

    private String addPic2VideoFilterCommands(FFAddPic2VideoBean addPic2VideoBean,
                                              int picIndex, int videoIndex, String videoFilterCommands, String audioFilterCommands) {
        String inputFilterTag = getPicInputFilterTag(videoIndex, picIndex);
        return videoFilterCommands + inputFilterTag + addPic2VideoBean.filterComplexCommands() + audioFilterCommands+";";
    }

    private String getPicInputFilterTag(int videoIndex, int picIndex) {
        return "["+(videoIndex+picIndex)+"]";
    }


    /**
     *
     * @param input 输入视频的tag
     * @param index 当前视频的序列索引
     * @param audioInputFilterTag 音频的tag
     * @param outputFilterTags 输出的两个tag
     * @return filter_complex片段
     */
  public String filterComplexCommands(int index,String input, String audioInputFilterTag, String[] outputFilterTags) {
      StringBuffer stringBuffer = new StringBuffer();
      if (compressWidth > 0) {
          // Odd widths are reduced by one, for example 721 becomes 720, and the field itself is
          // changed. "-2" makes ffmpeg keep the aspect ratio with an even height.
          if (compressWidth % 2 != 0) {
              compressWidth -= 1;
          }
          String outputFilterTag = "[scaled_video_" + index + "]";
          stringBuffer
                  .append(input)
                  .append("scale=" + compressWidth + ":" + "-2")
                  .append(outputFilterTag)
                  .append(";");
          input = outputFilterTag;
      }
      // A crop is added only when both sizes are positive. Without hasDistance, no offset is
      // given, so ffmpeg's crop defaults to the centre.
      if (cropWidth > 0 && cropHeight > 0) {
          String outputFilterTag = "[croped_video_" + index + "]";
          if (hasDistance) {
              stringBuffer.append(input)
                      .append("crop=" + cropWidth + ":" + cropHeight + ":" + distanceX + ":" + distanceY)
                      .append(outputFilterTag)
                      .append(";");
          } else {
              stringBuffer.append(input)
                      .append("crop=" + cropWidth + ":" + cropHeight)
                      .append(outputFilterTag)
                      .append(";");
          }
          input = outputFilterTag;
      }
      // setsar=1 is always applied so that every clip reaches concat with the same sample aspect
      // ratio.
      String outputFilterTag = "[sar_" + index + "]";
      stringBuffer.append(input)
              .append("setsar=1")
              .append(outputFilterTag)
              .append(";");

      /**变速*/
      String inputFilterTag2 = outputFilterTag;
      // A speed of 0 means no change. For speed 2, the video gets setpts=0.5*PTS and the audio
      // atempo=2.0, and both are labelled with the clip index.
      if (speed != 0) {
          String videoOutputFilterTag = "[speed_video_" + index + "]";
          String audioOutputFilterTag = "[speed_audio_" + index + "]";
          stringBuffer
                  .append(inputFilterTag2)
                  .append("setpts=" + (1f / speed) + "*PTS")
                  .append(videoOutputFilterTag)
                  .append(";")
                  .append(audioInputFilterTag)
                  .append("atempo=" + speed)
                  .append(audioOutputFilterTag)
                  .append(";");
          inputFilterTag2 = videoOutputFilterTag;
          audioInputFilterTag = audioOutputFilterTag;
      }
      /**分别返回各个阶段的结果,代表已经结束*/
      outputFilterTags[0] = inputFilterTag2;
      outputFilterTags[1] = audioInputFilterTag;
        return stringBuffer.toString();
    }
}
