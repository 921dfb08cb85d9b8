package com.velrotor.ArabicHoroscope.model;

/**
 * The sender of a chat message.
 */
public class User {
    private String id, name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
