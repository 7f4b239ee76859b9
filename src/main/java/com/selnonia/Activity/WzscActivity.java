/*
 * A form for a name and a password. The request button returns both to the calling activity as the
 * String array "wlzhxx", in that order, with result code 29, and then closes. The exit button only
 * clears the two fields.
 */
package com.selnonia.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.selnonia.interfaces.ContenItems;

public class WzscActivity extends KeyMenuActivity implements ContenItems {

    private EditText nameEdit;
    private EditText userpassEdit;
    private Button requestButton;
    private Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wzsc);
        UI();
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String[] wlzhxx = new String[] {nameEdit.getText().toString(),
                        userpassEdit.getText().toString()};
                intent.putExtra("wlzhxx", wlzhxx);
                // Result code 29 is the value the caller has to check to read "wlzhxx".
                setResult(29, intent);
                finish();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the inputs but keeps the screen open and returns no result.
                nameEdit.setText("");
                userpassEdit.setText("");
            }
        });
    }

    protected void UI() {
        nameEdit = (EditText) findViewById(R.id.wzsc_name);
        userpassEdit = (EditText) findViewById(R.id.wzsc_userpass);
        requestButton = (Button) findViewById(R.id.wzsc_requesButton);
        exitButton = (Button) findViewById(R.id.wzsc_exitButton);
    }
}
