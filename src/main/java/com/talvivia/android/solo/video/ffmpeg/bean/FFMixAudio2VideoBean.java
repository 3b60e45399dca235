package com.talvivia.android.solo.video.ffmpeg.bean;

public class FFMixAudio2VideoBean {
  /**
   * Seconds of music to use.
   */
  public float audioDuration;
  public float audioVolume;
  /**
   * Seconds of the video, before any speed change.
   */
  public float videoDuration;
  public float videoVolume;

  /**
   * Mixes the music into the video's sound, as FFMultiVideoBean does. The video's own sound is
   * retimed here when speed is set, since the caller then skips its atempo. outputFilterTags gets
   * the video label [0] and the mixed audio label [1] to continue from.
   */
  public String filterComplexCommands(String videoInput, String videoAudioInput, String musicInput,
      float speed, String[] outputFilterTags) {
    float length = speed != 0 ? videoDuration / speed : videoDuration;
    String tempo = speed != 0 ? ",atempo=" + speed : "";
    outputFilterTags[0] = "[mix_video]";
    outputFilterTags[1] = "[mixed_audio]";
    return videoInput + "null[mix_video];"
        + videoAudioInput + "volume=" + videoVolume + tempo + "[audio_from_video];"
        + musicInput + "volume=" + audioVolume + ",atrim=0:" + Math.min(audioDuration, length)
        + "[just_audio];"
        + "[audio_from_video][just_audio]amix=inputs=2:duration=longest:dropout_transition=1"
        + "[mixed_audio];";
  }
}
