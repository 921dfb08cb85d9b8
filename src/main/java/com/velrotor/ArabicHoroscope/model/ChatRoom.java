/*
 * Holds one chat or request record as plain fields with getters and setters, and is Serializable,
 * so a whole record can travel in an Intent extra or a Bundle. All values except the unread count
 * are strings, including numeric ones such as coins, age and wait, so callers parse them where
 * they need numbers. The user's own data and the matching specialist's data (the spec_ fields) sit
 * side by side in one object.
 */
package com.velrotor.ArabicHoroscope.model;

import java.io.Serializable;

public class ChatRoom implements Serializable {

    /**
     * Several accessors use names that differ from these fields: getStatus and setStatus use
     * status_request, getIDrequest and setIDrequest use request_id, setSpecPhoto writes
     * photo_spec, and getUserPhoto1 to getUserPhoto3 read photo1 to photo3.
     */
    private String
            id,
            name,
            lastMessage,
            timestamp,
            photo,
            onesignal,
            gender,
            isVIP,
            age,
            about,
            country,
            firebase,
            coins,
            wait,
            spec_name,
            spec_coins,
            spec_firebase,
            spec_onesignal,
            spec_wait,
            answer_text,
            request_id,
            photo_spec,
            status_request,
            text,
            photo1,
            photo2,
            photo3;

    /**
     * Primitive, so it starts at 0 rather than null when the no-argument constructor is used.
     */
    private int unreadCount;

    /**
     * Leaves every string null and unreadCount at 0, so callers fill the record through the
     * setters.
     */
    public ChatRoom() {
    }

    /**
     * Sets the fifteen user-side values. The spec_ fields, answer_text, request_id, photo_spec,
     * status_request, text and photo1 to photo3 stay null until their setters are called.
     */
    public ChatRoom(String id, String name, String lastMessage,
                    String timestamp, int unreadCount, String photo, String onesignal,
                    String gender, String isVIP, String age, String about, String country,
                    String firebase, String coins, String wait) {
        this.id = id;
        this.name = name;
        this.lastMessage = lastMessage;
        this.timestamp = timestamp;
        this.unreadCount = unreadCount;
        this.photo = photo;
        this.onesignal = onesignal;
        this.gender = gender;
        this.isVIP = isVIP;
        this.age = age;
        this.about = about;
        this.country = country;
        this.firebase = firebase;
        this.coins = coins;
        this.wait = wait;
    }

    public String getUserPhoto1() {
        return photo1;
    }

    public String getSpecCoins() {
        return spec_coins;
    }

    public String getSpecFirebase() {
        return spec_firebase;
    }

    public String getUserPhoto2() {
        return photo2;
    }

    public String getUserPhoto3() {
        return photo3;
    }

    public String getText() {
        return text;
    }

    public String getSpecOnesignal() {
        return spec_onesignal;
    }

    public String getSpecWait() {
        return spec_wait;
    }

    public String getSpecName() {
        return spec_name;
    }

    public String getStatus() {
        return status_request;
    }

    public String getIDrequest() {
        return request_id;
    }

    public String getAnswerText() {
        return answer_text;
    }

    public String getVIP() {
        return isVIP;
    }

    public String getAge() {
        return age;
    }

    public String getAbout() {
        return about;
    }

    public String getCountry() {
        return country;
    }

    public void setVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCoins() {
        return coins;
    }

    /**
     * Shares its field with setSpecPhoto, so a value written there is read back here.
     */
    public String getPhoto_spec() {
        return photo_spec;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFirebase() {
        return firebase;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setOnesignal(String onesignal) {
        this.onesignal = onesignal;
    }

    public String getOnesignal() {
        return onesignal;
    }

    public String getName() {
        return name;
    }

    public String getWait() {
        return wait;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setIDrequest(String request_id) {
        this.request_id = request_id;
    }

    public void setSpecCoins(String spec_coins) {
        this.spec_coins = spec_coins;
    }

    public void setUserPhoto1(String photo1) {
        this.photo1 = photo1;
    }

    public void setSpecPhoto(String photo_spec) {
        this.photo_spec = photo_spec;
    }

    public void setStatus(String status_request) {
        this.status_request = status_request;
    }

    public void setUserPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public void setUserPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public void setSpecFirebase(String spec_firebase) {
        this.spec_firebase = spec_firebase;
    }

    public void setSpecName(String spec_name) {
        this.spec_name = spec_name;
    }

    public void setSpecOnesignal(String spec_onesignal) {
        this.spec_onesignal = spec_onesignal;
    }

    public void setSpecWait(String spec_wait) {
        this.spec_wait = spec_wait;
    }

    public void setAnswerText(String answer_text) {
        this.answer_text = answer_text;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWait(String wait) {
        this.wait = wait;
    }

    public void setFirebase(String firebase) {
        this.firebase = firebase;
    }
}
