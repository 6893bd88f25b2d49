/*
 * In onCreate, stores the activity as mContext and creates a UserManager, so subclasses can use
 * both only after calling super.onCreate.
 */
package com.obvalia.liaobao.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvalia.liaobao.helper.UserManager;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected UserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        userManager = new UserManager(this);
    }
}
