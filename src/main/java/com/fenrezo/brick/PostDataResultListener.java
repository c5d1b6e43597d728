package com.fenrezo.brick;

import com.koushikdutta.async.future.FutureCallback;

/**
 * Passes the result, or the exception, to the dialog's callback before dismissing the dialog.
 */
class PostDataResultListener implements FutureCallback<String> {
    final PostData dialog;

    PostDataResultListener(PostData dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception exception, String result) {
        // A result that arrives after the host is gone has no one to take it.
        if (this.dialog.callback == null) return;
        this.dialog.callback.onComplete(exception, result);
        this.dialog.dismiss();
    }
}
