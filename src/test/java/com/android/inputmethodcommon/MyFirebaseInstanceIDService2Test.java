package com.android.inputmethodcommon;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDService2Test {

    @Test
    public void refreshedTokenIsStored() {
        MyFirebaseInstanceIDService2 service = Robolectric.buildService(MyFirebaseInstanceIDService2.class).create().get();
        // The token is stored under "FcmToken" in "easyurdu_preferences"; renaming the file or the
        // key breaks this read.
        service.onTokenRefresh();
        String stored = service.getSharedPreferences("easyurdu_preferences", Context.MODE_PRIVATE)
                .getString("FcmToken", null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored);
    }
}
