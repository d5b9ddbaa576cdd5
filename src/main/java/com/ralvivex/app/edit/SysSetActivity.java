/*
 * Settings screen that inflates its layout in initViews, wires a back button that finishes the
 * activity, and shows a version line built from two DensityUtils calls. onCreate only delegates to
 * initViews.
 */
package com.ralvivex.app.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.DensityUtils;

/**
 * 系统设置
 */
public class SysSetActivity extends AppCompatActivity {
    /**
     * 返回按钮
     */
    public View backButton;
    /**
     * 意见反馈按钮
     */
    public View feedbackButton;

    public View checkButton;
    /**
     * 版本信息
     */
    public TextView versionText;
    /**
     * 显示路径
     */
    public TextView pathText;

    /**
     * The lint suppression covers the concatenated string passed to setText below.
     */
    @SuppressLint("SetTextI18n")
    public final void initViews() {
        // The layout is set here, before any findViewById, because lookups made before
        // setContentView would return null; onCreate has no separate layout call.
        setContentView(R.layout.activity_set);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        feedbackButton = findViewById(R.id.set_fankuibtn);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        checkButton = findViewById(R.id.set_checkbtn);
        checkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        pathText = findViewById(R.id.set_path);

        versionText = findViewById(R.id.set_version);
        // Prefix and version name are joined directly, with no separator added here.
        versionText.setText(DensityUtils.getVersionPrefix(this) + DensityUtils.getVersionName(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
