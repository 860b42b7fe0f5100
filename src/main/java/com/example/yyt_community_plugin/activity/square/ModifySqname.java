package com.example.yyt_community_plugin.activity.square;

/**
 * Callback that takes a community name to be saved.
 */
public interface ModifySqname {
    /**
     * 保存社群名称
     * @param name 社群名称
     */
    void save(String name);//name，将保存的社群名称
}
