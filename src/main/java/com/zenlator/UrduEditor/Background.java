/*
 * Dialog fragment with four clickable options, each of which closes the dialog. Three options only
 * ask the hosting activity for runtime permissions under distinct request codes, so what happens
 * next rests with the activity's permission-result callback. The fourth starts the FB activity
 * directly.
 */
package com.zenlator.UrduEditor;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Background extends DialogFragment
{
    RelativeLayout one, two, three,layout_2,four;
    FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_theme);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.activity_background, container, false);
        fm = getActivity().getSupportFragmentManager();
        layout_2 = (RelativeLayout) rootview.findViewById(R.id.relative);
        one = (RelativeLayout) rootview.findViewById(R.id.one);
        two = (RelativeLayout) rootview.findViewById(R.id.two);
        three = (RelativeLayout) rootview.findViewById(R.id.three);
        four = (RelativeLayout) rootview.findViewById(R.id.four);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            //For default Camera
            public void onClick(View view) {
                // Only API 24 and above go on: at SDK_INT 23 (M) or lower the toast shows and the
                // dialog stays open with no request made.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    Toast.makeText(getActivity(),"This feature is not avaliable in your Android version!",Toast.LENGTH_SHORT).show();
                } else {
                    // The activity's onRequestPermissionsResult receives request code 3 for this
                    // option; dismiss() runs at once because the permission prompt is
                    // asynchronous.
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    dismiss();
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 16 (JELLY_BEAN) and below no request is made, yet the dialog still
                // closes.
                if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.JELLY_BEAN){
                   ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
                dismiss();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Code 4 marks this option; INTERNET is granted at install, so only the storage
                // permission can prompt the user.
                ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.INTERNET,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                dismiss();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs no permission: the activity launches before the dialog closes.
                Intent in = new Intent(getActivity(), FB.class);
                startActivity(in);

                dismiss();

            }
        });
        return rootview;
    }

}
