// Stand-in for Play Install Referrer's InstallReferrerClient (not served by Maven Central): no
// Play Store is reached, so the install counts as organic and the referrer is the one the Play
// Store reports for organic installs.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public abstract class InstallReferrerClient {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new LocalClient(context);
        }
    }

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }

    private static final class LocalClient extends InstallReferrerClient {
        private static final String ORGANIC_REFERRER = "utm_source=google-play&utm_medium=organic";

        private final Context context;
        private boolean ready;

        LocalClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            ready = true;
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws RemoteException {
            if (!ready) {
                throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            }
            long installTime;
            try {
                installTime = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000L;
            } catch (Exception e) {
                installTime = 0L;
            }
            return new ReferrerDetails(ORGANIC_REFERRER, 0L, installTime, false);
        }
    }
}
