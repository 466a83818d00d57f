/*
 * Stand-in for the image selector's ImgSelActivity (not the real library): a plain picker, its
 * views built in code. It lists the image files under the public pictures folder
 * (Environment.getExternalStoragePublicDirectory(DIRECTORY_PICTURES), sub-folders included,
 * newest first) with a thumbnail from the config's ImageLoader. In multi-select mode a tap
 * chooses or unchooses a row (at most maxNum) and the confirm button returns; in single mode a
 * tap returns at once. The result is RESULT_OK with the chosen absolute paths as the String
 * ArrayList extra INTENT_RESULT ("result"); back returns RESULT_CANCELED.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImgSelActivity extends Activity {

    public static final String INTENT_RESULT = "result";

    private static ImgSelConfig config;

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private Button confirm;
    private BaseAdapter adapter;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        ImgSelActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub finds pictures by walking the public Pictures folder on disk, so images stored
        // anywhere else never appear, unlike the real selector, which lists the device's images
        // through the MediaStore and shows them in a grid rather than a list.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        getWindow().setStatusBarColor(config.statusBarColor);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageButton back = new ImageButton(this);
        if (config.backResId != 0) {
            back.setImageResource(config.backResId);
        }
        back.setBackground(null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setBackgroundColor(config.btnBgColor);
        confirm.setTextColor(config.btnTextColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
        if (config.multiSelect) {
            bar.addView(confirm);
        }

        adapter = new ImageListAdapter();
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position).getAbsolutePath());
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        list.setEmptyView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateConfirm();
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }

    private void toggle(String path) {
        if (!config.multiSelect) {
            chosen.add(path);
            returnChosen();
            return;
        }
        if (!chosen.remove(path)) {
            if (chosen.size() < config.maxNum) {
                chosen.add(path);
            } else {
                Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + chosen.size() + "/" + config.maxNum + ")");
        confirm.setEnabled(!chosen.isEmpty());
    }

    private void returnChosen() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, chosen));
        finish();
    }

    private class ImageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            File file = images.get(position);
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(ImgSelActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView thumb = new ImageView(ImgSelActivity.this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            config.loader.displayImage(ImgSelActivity.this, file.getAbsolutePath(), thumb);
            CheckBox check = new CheckBox(ImgSelActivity.this);
            check.setText(file.getName());
            check.setChecked(chosen.contains(file.getAbsolutePath()));
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
            return row;
        }
    }
}
