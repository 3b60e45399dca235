/*
 * Stores a list of history entries as one JSON array in a text file under the app's external files
 * directory. loadHistory reads the file with readJson and turns it into beans with fromJson.
 * saveHistory deletes the file and rewrites it, converting each bean with toJson. Key names must
 * match between toJson and fromJson, including "mVideoPath" for videoPath. Because fromJson walks
 * the array from its end, a save followed by a load returns the entries in reverse order.
 */
package com.talvivia.android.solo.video.util.function;

import com.talvivia.android.solo.video.data.bean.HisteryBean;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录的读写：以 JSON 形式保存在本地文件中
 */
public class HistoryStore {
    /**
     * Stays null when the directory is unavailable. readJson and saveHistory then end in their
     * catch blocks, so loading yields an empty list and saving writes nothing.
     */
    private String filePath;

    public HistoryStore() {
        File file = StorageFileUtils.getExternalFilesDir("soloVideo/text");
        if (file != null) {
            filePath = file.getAbsolutePath() + "/soloHistery";
        }
    }

    /**
     * Never returns null: an absent, unreadable or unparseable file gives an empty list.
     */
    public ArrayList<HisteryBean> loadHistory(){
        return fromJson(readJson());
    }

    public ArrayList<HisteryBean> fromJson(JSONArray jsonArray){
        ArrayList<HisteryBean> HisteryBeanList = new ArrayList<>();
        if (jsonArray == null) {
            return HisteryBeanList;
        }
        // Reads from the last element down to the first. Each field is read in its own try, so a
        // missing or wrongly typed key leaves that field at its default and the entry is still
        // kept. An element that is not an object, such as the null saveHistory writes for a null
        // bean, is skipped by the outer catch.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            try {
                HisteryBean HisteryBean = new HisteryBean();
                JSONObject jsonText = jsonArray.getJSONObject(i);
                try {
                    HisteryBean.ID = jsonText.getLong("ID");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.name = jsonText.getString("name");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.time = jsonText.getString("time");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.videoPath = jsonText.getString("mVideoPath");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.coverPath = jsonText.getString("coverPath");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.themeName = jsonText.getString("themeName");
                } catch (Exception e) {
                }
                try {
                    HisteryBean.musicName = jsonText.getString("musicName");
                } catch (Exception e) {
                }
                HisteryBeanList.add(HisteryBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return HisteryBeanList;
    }
    /**
     * Returns null for a null bean. A null field removes its key instead of storing JSON null, so
     * fromJson leaves that field unset.
     */
    public JSONObject toJson(HisteryBean HisteryBean){
        if (HisteryBean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", HisteryBean.name);
            json.put("time",HisteryBean.time);
            json.put("mVideoPath",HisteryBean.videoPath);
            json.put("coverPath",HisteryBean.coverPath);
            json.put("themeName",HisteryBean.themeName);
            json.put("musicName",HisteryBean.musicName);
            json.put("ID",HisteryBean.ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    public void saveHistory(ArrayList<HisteryBean> HisteryBeanList){
        FileWriter fileWriter = null;
        try {
            // delete
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            // add
            if (HisteryBeanList == null || HisteryBeanList.size() == 0) {
                return;
            }

            JSONArray jsonArray = new JSONArray();
            for(int i =0; i<HisteryBeanList.size();i++) {
                jsonArray.put(toJson(HisteryBeanList.get(i)));
            }
            String style = jsonArray.toString();
            // Append mode has no effect here because the file was just deleted; the whole array is
            // written as one string.
            fileWriter = new FileWriter(filePath, true);
            fileWriter.write(style);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, or does not parse as a JSON array.
     * Text is collected in 1024-character chunks until read returns -1.
     */
    public JSONArray readJson() {
        FileReader fileReader = null;
        String jsonStr = null;
        JSONArray jsonArray;
        try {
            fileReader = new FileReader(filePath);
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            int len;
            while ((len = fileReader.read(buffer)) > 0) {
                builder.append(new String(buffer, 0, len));
            }
            jsonStr = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonStr != null) {
            try {
                jsonArray = new JSONArray(jsonStr);
                return jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
