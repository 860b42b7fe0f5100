/*
 * Holds a member's id, name and grheadUrl for @ mentions.
 */
package com.example.yyt_community_plugin.bean;

import java.io.Serializable;

/**
 * A member picked for an @ mention.
 */
public class AtPeoBean implements Serializable {
    /**
     * A boxed Long, so it can be null and is compared with equals, not ==.
     */
    private Long id;
    private String name;
    private String grheadUrl;

    /**
     * The only constructor. Every field can still be replaced through its setter.
     */
    public AtPeoBean(Long id, String name, String grheadUrl) {
        this.id = id;
        this.name = name;
        this.grheadUrl = grheadUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrheadUrl() {
        return grheadUrl;
    }

    public void setGrheadUrl(String grheadUrl) {
        this.grheadUrl = grheadUrl;
    }
}
