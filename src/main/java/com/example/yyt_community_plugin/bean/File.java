package com.example.yyt_community_plugin.bean;

/** A leaf of the sub-community folder tree in DirsAdapter (the folders are Directory). */
public class File {
}
