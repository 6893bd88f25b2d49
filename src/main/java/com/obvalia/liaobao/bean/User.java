/*
 * Immutable holder of a user id, which may be null.
 */
package com.obvalia.liaobao.bean;

public class User {

    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
