/*
 * Each tag is a key in the named private preferences file. setDataList writes the list as JSON
 * with apply(), which returns before the disk write. getDataList reads it back through a TypeToken
 * so that Gson rebuilds EmojiBean.DataDTO items.
 */
package com.example.yyt_community_plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.yyt_community_plugin.bean.EmojiBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept as JSON in the preferences file named by the caller.
 */
public class ListDataSave {
    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<EmojiBean.DataDTO> list) {
        preferences.edit().putString(tag, new Gson().toJson(list)).apply();
    }

    public List<EmojiBean.DataDTO> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        // An unknown tag gives a new empty list.
        if (json == null) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<EmojiBean.DataDTO>>() { }.getType());
    }
}
