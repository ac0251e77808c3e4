/*
 * A fragment with one text field and one button that either adds new text or changes the current
 * text, reporting the string to the host activity through AddTextListener. The editMode flag picks
 * the call: false sends OnAddText, true sends OnModifyText, and a successful add switches the flag
 * to true. The field is pre-filled and edit mode turned on from a "TEXT" argument in onCreateView,
 * then again from the activity's selected clip art in onViewCreated. A text watcher keeps the
 * button disabled while the field is empty.
 */
package com.zenlator.editor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlator.editor.Animations.MoveAnimation;
import com.zenlator.editor.Animations.PushPullAnimation;
import com.zenlator.editor.Interfaces.AddTextListener;
import com.zenlator.editor.MainActivity;
import com.zenlator.editor.R;

public class AddTextFragment extends Fragment implements View.OnClickListener {
    /**
     * True means the next button press sends OnModifyText, false means it sends OnAddText;
     * setOnEditMode and setOnAddTextMode are the methods that change it.
     */
    public boolean editMode = false ;
    private AddTextListener addTextListener;

    private EditText edtAddText;
    private Button btnAddText;

    private void wireUIComponents(View view) {
        edtAddText = view.findViewById(R.id.edt_addText);
        btnAddText = view.findViewById(R.id.btn_addText2);
        btnAddText.setOnClickListener(this);
        // Starts disabled because the field starts empty; the watcher below turns it on once there
        // is text.
        btnAddText.setEnabled(false);


        edtAddText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after programmatic setText calls as well, so setOnAddTextMode clearing the
                // field to "" also disables the button, and setOnEditMode with non-empty text
                // enables it.
                btnAddText.setEnabled(s.toString().length() > 0);
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement AddTextListener, or this cast throws ClassCastException
        // when the fragment attaches.
        addTextListener = (AddTextListener) context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_addText2) {
            // Hides the soft keyboard, using the token of the activity's root window, before the
            // text is passed on.
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().
                    getDecorView().getRootView().getWindowToken(), 0);
            if (editMode) {
                String text = edtAddText.getText().toString();
                addTextListener.OnModifyText(text);
            } else {
                String text = edtAddText.getText().toString();
                addTextListener.OnAddText(text);
                // After the first add the fragment moves to edit mode, so pressing again changes
                // the text just added instead of adding a second copy.
                setOnEditMode(text);

            }

        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        if (enter)
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 350);
        else
            return PushPullAnimation.create(MoveAnimation.LEFT, enter, 350);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        wireUIComponents(view);
        // When a "TEXT" argument is supplied, the fragment opens in edit mode showing that string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String text = bundle.getString("TEXT");
            setOnEditMode(text);
        }



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the public static flags on BackgroundFragment each time this fragment resumes;
        // EffectsFragment sets the same values.
        BackgroundFragment.isLoadingFirstTime=true;
        BackgroundFragment.animCount =1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = (MainActivity)getActivity();
        // onViewCreated runs after onCreateView, so the selected clip art's text replaces any text
        // taken from the arguments.
        if (mainActivity != null && mainActivity.getSelectedClipArt()!=null){
            setOnEditMode(mainActivity.getSelectedClipArt().textView.getText().toString());
        }
    }
    /**
     * Clearing the field also disables the button through the text watcher.
     */
    public void setOnAddTextMode() {
        editMode = false;
        edtAddText.setText("");
        btnAddText.setText("Add");
    }

    public void setOnEditMode(String text) {
        editMode = true;
        edtAddText.setText(text);
        btnAddText.setText("EDIT");
    }
}
