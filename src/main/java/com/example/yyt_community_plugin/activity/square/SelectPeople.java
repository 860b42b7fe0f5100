/*
 * Callback that receives chosen people as AtPeoBean items, plus a name string.
 */
package com.example.yyt_community_plugin.activity.square;

import com.example.yyt_community_plugin.bean.AtPeoBean;

import java.util.List;

public interface SelectPeople {
    void idsList(List<AtPeoBean> ids);
    void isSelect(String name);
}
