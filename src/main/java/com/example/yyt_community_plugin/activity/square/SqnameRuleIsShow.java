/*
 * Single-method callback that hands one boolean, isShow, to its implementer.
 */
package com.example.yyt_community_plugin.activity.square;

public interface SqnameRuleIsShow {
    void isShow(boolean isShow);
}
