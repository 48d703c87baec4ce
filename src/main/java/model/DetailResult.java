/*
 * Holds one notification in public fields, filled by setters whose names differ from the fields
 * they write: setName writes title, setDescription writes summary, setDate writes tags, setLat and
 * setLon write latitude and longitude, and setAnswer1 to setAnswer5 write link1 to link5. Only id,
 * title and tags have getters, so the other fields are read directly. token has no setter.
 */
package model;

import java.io.Serializable;

/**
 * One notification of a list. tags holds its date ("Fecha"), title its name and summary its
 * description; link1 to link5 are its answer options.
 */
public final class DetailResult implements Serializable {
    /**
     * Returned by both getId and getNotificationId, which give the same value. It is 0 until
     * setNotificationId is called.
     */
    public int id;
    public String listId;
    public String title;
    public String summary;
    public String tags;
    public String html;
    /**
     * Latitude and longitude are kept as the strings given, with no parsing.
     */
    public String latitude;
    public String longitude;
    public String token;
    public String link1;
    public String link2;
    public String link3;
    public String link4;
    public String link5;

    public DetailResult() {
    }

    public DetailResult(int unused) {
    }

    public final int getId() {
        return id;
    }

    public final int getNotificationId() {
        return id;
    }

    public final void setNotificationId(int id) {
        this.id = id;
    }

    public final void setListId(String listId) {
        this.listId = listId;
    }

    public final String getName() {
        return title;
    }

    public final void setName(String name) {
        this.title = name;
    }

    public final void setDescription(String description) {
        this.summary = description;
    }

    public final String getDate() {
        return tags;
    }

    public final void setDate(String date) {
        this.tags = date;
    }

    public final void setHtml(String html) {
        this.html = html;
    }

    public final void setLat(String lat) {
        this.latitude = lat;
    }

    public final void setLon(String lon) {
        this.longitude = lon;
    }

    public final void setAnswer1(String answer) {
        this.link1 = answer;
    }

    public final void setAnswer2(String answer) {
        this.link2 = answer;
    }

    public final void setAnswer3(String answer) {
        this.link3 = answer;
    }

    public final void setAnswer4(String answer) {
        this.link4 = answer;
    }

    public final void setAnswer5(String answer) {
        this.link5 = answer;
    }
}
