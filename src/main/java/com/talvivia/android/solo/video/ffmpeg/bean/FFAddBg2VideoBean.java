/*
 * Builds an ffmpeg pad filter that puts the input video on a square canvas and centres it. The
 * canvas side is the larger of inputWidth and inputHeight, and the border is filled with a colour
 * converted from "#RRGGBB" or "#AARRGGBB". The output label is written to outputFilterTags[0] so
 * the caller can chain the next filter.
 */
package com.talvivia.android.solo.video.ffmpeg.bean;

public class FFAddBg2VideoBean {
  public String color;
  public int inputWidth;
  public int inputHeight;

  private static String convertColor(String color) {
    String colorArgument;
    if (color.charAt(0) == '#') {
      if (color.length() == 7) {
        colorArgument = "0x" + color.substring(1, color.length());
      } else if (color.length() == 9) {
        String alphaStr = "@" + ((float) (Integer.parseInt(color.substring(1, 3), 16) * 1.0 / 255));
        colorArgument = "0x" + color.substring(3, color.length()) + alphaStr;
      } else {
        throw new IllegalArgumentException("Unknown color");
      }
    } else {
      throw new IllegalArgumentException("Unknown color");
    }
    return colorArgument;
  }

  public String filterComplexCommands(String input, String[] outputFilterTags) {
    String outputFilterTag = "[add_bg]";
    outputFilterTags[0] = outputFilterTag;
    String inputFilterTag = input;
    return (inputWidth >= inputHeight ?
        inputFilterTag + "pad=iw:iw:0:(iw-ih)/2:" + convertColor(color) + outputFilterTag + ";" :
        inputFilterTag + "pad=ih:ih:(ih-iw)/2:0:" + convertColor(color) + outputFilterTag + ";");
  }
}
