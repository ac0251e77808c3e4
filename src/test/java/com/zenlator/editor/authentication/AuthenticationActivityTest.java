package com.zenlator.editor.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.StandInSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.zenlator.editor.R;
import com.zenlator.editor.common.RequestCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    @Before
    public void setUp() {
        // Each test starts signed out, so a user left from an earlier test cannot make the
        // current-user checks pass.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void googleSignInSignsTheUserInAndReturnsOk() {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        activity.findViewById(R.id.google_button).performClick();
        // The sign-in is answered with the intent and request code the activity started it with,
        // as the system returns a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RequestCodes.FIREBASE_AUTHENTICATION, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, StandInSignIn.pickAccount(request.intent));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInKeepsTheScreenOpenAndCloseFinishes() {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        activity.findViewById(R.id.google_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel carries no data. The screen must stay open with no user, and only the close
        // button finishes it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.imgClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
