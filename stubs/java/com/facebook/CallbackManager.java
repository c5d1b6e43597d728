/*
 * Stand-in for the Facebook SDK's CallbackManager (sign-in is not rebuilt here): the login and
 * share stand-ins report to their callbacks at once, so no activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
