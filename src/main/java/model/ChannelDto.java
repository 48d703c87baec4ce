package model;

import java.io.Serializable;

/**
 * A subscribed list. imageUrl is the local path of its banner file, null until one is stored.
 */
public final class ChannelDto implements Serializable {
    public String id;
    public String name;
    public String banner;
    public String imageUrl;
    public String token;

    public ChannelDto() {
    }

    public ChannelDto(int unused) {
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getBanner() {
        return banner;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final void setBannerPath(String path) {
        this.imageUrl = path;
    }

    public final void setImagePath(String path) {
        this.imageUrl = path;
    }

    public final void setUrl(String path) {
        this.imageUrl = path;
    }

    // "vacio" while no banner file is stored for the list.
    public final String getStatus() {
        return imageUrl == null ? "vacio" : "ok";
    }
}
