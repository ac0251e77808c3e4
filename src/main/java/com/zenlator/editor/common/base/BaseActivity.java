package com.zenlator.editor.common.base;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The editor's screens: an AppCompat activity that can show a short message.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The view with this id, as found by AppCompatActivity (the editor's layouts hold each one). */
    @Override
    @androidx.annotation.NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public void showToast(String message) {
        // Call on the main thread, since a Toast needs a Looper thread.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
