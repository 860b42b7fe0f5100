/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.yyt_community_plugin.bean;

public class SubPeoList {
}
