// Stand-in for RePlugin's PluginAppCompatActivity (replugin-plugin-lib): the base of plugin activities; the built-in plugin runs in the host's process, so it is a plain AppCompatActivity.
package com.qihoo360.replugin.loader.a;

import android.support.v7.app.AppCompatActivity;

public class PluginAppCompatActivity extends AppCompatActivity {
}
