// Stand-in for the RongCloud IMKit SDK: shows the file message in extra "FileMessage" (nothing is downloaded here).
package io.rong.imkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import io.rong.message.FileMessage;

public class FilePreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
        FileMessage file = getIntent().getParcelableExtra("FileMessage");
        if (file != null) name.setText(file.getName());
    }
}
