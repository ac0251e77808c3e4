package com.zenlator.editor.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.editor.R;
import com.zenlator.editor.common.dto.model.Template;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    private File folder;
    private ArrayList<Template> templates;

    @Before
    public void setUp() throws Exception {
        // Backup and restore need a signed-in user. The token changes on each setUp, from
        // nanoTime.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-" + System.nanoTime(), null));
        // Each file here matches a template passed in the intent, so that deleting a row can be
        // checked against its file on disk.
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LocalTemplates");
        folder.mkdirs();
        templates = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            try (FileWriter writer = new FileWriter(new File(folder, name + ".json"))) {
                writer.write("{\"name\":\"" + name + "\"}");
            }
            Template template = new Template();
            template.setTemplateName(name);
            template.setTemplateJson("{\"name\":\"" + name + "\"}");
            templates.add(template);
        }
    }

    private Activity start() {
        ActivityController<TemplateListActivity> controller = Robolectric.buildActivity(TemplateListActivity.class,
                new Intent().putExtra("TEMPLATE_LIST", templates)).setup();
        return controller.get();
    }

    /**
     * A RecyclerView creates no rows until it is measured and laid out. A position with no
     * laid-out row gives a null holder, and this then throws NullPointerException.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_template);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void openingATemplateReturnsItsJson() {
        Activity activity = start();
        row(activity, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("b", result.getStringExtra("TEMPLATE_NAME"));
        assertEquals("{\"name\":\"b\"}", result.getStringExtra("TEMPLATE_JSON"));
        assertTrue(activity.isFinishing());
    }

    private void deleteRow(Activity activity, int position) {
        row(activity, position).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm button posted to the main looper before the caller checks files
        // and rows.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletingRemovesTheTemplateAndItsFileEachTime() {
        Activity activity = start();
        deleteRow(activity, 0);
        assertFalse(new File(folder, "a.json").exists());
        // The row now at the top is "b"; deleting it must not remove another entry.
        deleteRow(activity, 0);
        assertFalse(new File(folder, "b.json").exists());
        RecyclerView list = activity.findViewById(R.id.rv_template);
        // One row of three is left and a tap returns "c", so the second delete removed "b" and not
        // "c".
        assertEquals(1, list.getAdapter().getItemCount());
        row(activity, 0).performClick();
        assertEquals("c", shadowOf(activity).getResultIntent().getStringExtra("TEMPLATE_NAME"));
    }

    @Test
    public void backupAndRestoreRoundTripThroughFirestore() throws Exception {
        Activity activity = start();
        shadowOf(activity).clickMenuItem(R.id.backup_to_firestore);
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The collection path holds the user's uid, so this count covers only this user's backup.
        assertEquals(3, FirebaseFirestore.getInstance()
                .collection("UrduEditorTemplates/" + userId + "/Templates").get().getResult().size());

        // With the local files gone, restore must recreate every file from Firestore alone.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        shadowOf(activity).clickMenuItem(R.id.restore_from_firestore);
        for (String name : new String[]{"a", "b", "c"}) {
            File file = new File(folder, name + ".json");
            // trim() allows whitespace around what restore writes.
            assertEquals("{\"name\":\"" + name + "\"}", new String(Files.readAllBytes(file.toPath()), "UTF-8").trim());
        }

        // Another user's restore finds none of them.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("other-user", null));
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A new activity starts for the new user. An empty folder shows that restore read no other
        // user's collection.
        shadowOf(start()).clickMenuItem(R.id.restore_from_firestore);
        assertEquals(0, folder.listFiles().length);
    }
}
