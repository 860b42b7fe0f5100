/*
 * Four text values parsed from JSON, each left null when its key is absent. status is kept as
 * text, so comparing it takes equals, not a numeric test. The class is Serializable, so an
 * instance can ride in an Intent or Bundle.
 */
package com.example.yyt_community_plugin.bean.subcommunity;

import java.io.Serializable;

/**
 * One menu permission of an identity group.
 */
public class AllMessageForCommunityBeanDataMenuDTOS implements Serializable {
    private String id;
    private String name;
    private String menuName;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
