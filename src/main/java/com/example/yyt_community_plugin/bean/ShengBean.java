/*
 * Supplies name as picker text through IPickerViewData, with a public city list of Shi entries,
 * each holding an area string list.
 */
package com.example.yyt_community_plugin.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区bean类
 */
public class ShengBean implements IPickerViewData {
    public String name;
    public List<Shi> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class Shi {
        public String name;
        public List<String> area;

    }
}
