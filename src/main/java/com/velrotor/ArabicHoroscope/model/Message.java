package com.velrotor.ArabicHoroscope.model;

/**
 * One chat message: its sender, its time (epoch seconds or millis) and its text.
 */
public class Message {
    private User user;
    private String createdAt, message;

    public User getUser() {
        return user;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }
}
