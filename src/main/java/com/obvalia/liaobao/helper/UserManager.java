package com.obvalia.liaobao.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obvalia.liaobao.bean.User;

/**
 * Sign-in is not part of this code: it stores the user's id as the "loginUserId" preference.
 */
public class UserManager {

    private final Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    public User getSelf() {
        return new User(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("loginUserId", null));
    }
}
