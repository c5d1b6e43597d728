/*
 * Stand-in for the Facebook SDK's ProfilePictureView (sign-in is not rebuilt here): a plain view
 * that fetches no picture.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    public static final int CUSTOM = -1;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresetSize(int sizeType) {
    }

    public void setProfileId(String profileId) {
    }
}
