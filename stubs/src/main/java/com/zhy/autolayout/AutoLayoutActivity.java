// Stand-in for zhy AutoLayout 1.4 (com.zhy.autolayout): AutoLayoutActivity, an AppCompatActivity base; sizes are scaled only through AutoUtils here.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
