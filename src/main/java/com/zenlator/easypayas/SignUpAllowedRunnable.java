package com.zenlator.easypayas;

/** The e-mail and number are free: makes the account for the Google account. */
class SignUpAllowedRunnable implements Runnable {
    private final AddAccountActivity activity;

    SignUpAllowedRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new task is made each run, since an AsyncTask instance can execute only once.
        activity.new CreateUserTask().execute();
    }
}
