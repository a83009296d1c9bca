// Stand-in for MultiImageSelector 1.2 (me.nereo.multi_image_selector): MultiImageSelectorActivity, a grid of the device's images (MediaStore) with an optional camera tile; returns the chosen paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private File tmpFile;
    private Button submit;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            if (defaults != null) {
                resultList = defaults;
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        submit = new Button(this);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTileClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadImages();
        updateSubmit();
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onTileClick(int position) {
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        String path = images.get(showCamera ? position - 1 : position);
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(path);
            finishWithResult();
            return;
        }
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() < maxCount) {
            resultList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) == null) {
            // Returns without notice; the library shows a message that no camera app was found.
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        tmpFile = new File(dir != null ? dir : getCacheDir(), "multi_image_" + System.currentTimeMillis() + ".jpg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && tmpFile != null && tmpFile.exists()) {
            resultList.add(tmpFile.getAbsolutePath());
            finishWithResult();
        } else if (tmpFile != null && tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    private void updateSubmit() {
        submit.setText(mode == MODE_MULTI ? "Done (" + resultList.size() + "/" + maxCount + ")" : "Done");
        submit.setEnabled(!resultList.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (showCamera && position == 0) {
                return null;
            }
            return images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tile = convertView instanceof TextView ? (TextView) convertView : new TextView(MultiImageSelectorActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            tile.setGravity(Gravity.CENTER);
            Object item = getItem(position);
            if (item == null) {
                tile.setText("Camera");
                tile.setBackgroundColor(Color.DKGRAY);
                tile.setCompoundDrawables(null, null, null, null);
            } else {
                String path = (String) item;
                // Tiles show the file name and a highlight color instead of the image thumbnail
                // and check mark the library draws.
                tile.setText(new File(path).getName());
                tile.setBackgroundColor(resultList.contains(path) ? 0xff3f51b5 : Color.LTGRAY);
            }
            return tile;
        }
    }
}
