/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): the picker screen.
 * It lists the images / videos of MediaStore of the chosen types, newest first, in a grid; a tap
 * selects or deselects within the limits and filters of the SelectionSpec; with capture on, the first
 * cell takes a photo. "完成" returns the picked items and their paths (Matisse.obtainResult /
 * obtainPathResult), back returns RESULT_CANCELED.
 */
package com.matisse.ui.activity.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.matisse.Matisse;
import com.matisse.MimeType;
import com.matisse.entity.Item;
import com.matisse.entity.SelectionSpec;
import com.matisse.filter.Filter;
import com.matisse.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 24;
    private static final int SPAN_COUNT = 3;

    private final SelectionSpec spec = SelectionSpec.getInstance();
    private final List<Item> media = new ArrayList<>();
    private final ArrayList<Item> selected = new ArrayList<>();
    private final ColorDrawable placeholder = new ColorDrawable(0xFFCCCCCC);
    private MediaAdapter adapter;
    private TextView done;
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        setRequestedOrientation(spec.orientation);
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF1D1A1A);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("取消");
        back.setOnClickListener(v -> finish());
        TextView title = barText("选择");
        done = barText("");
        done.setOnClickListener(v -> finishWithSelection(selected));
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(SPAN_COUNT);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
        loadMedia();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void loadMedia() {
        new Thread(() -> {
            List<Item> found = queryMedia();
            runOnUiThread(() -> {
                media.clear();
                media.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * Queries the matching media of every folder into one grid, whereas Matisse itself lets the
     * user switch between albums.
     */
    private List<Item> queryMedia() {
        List<Item> found = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder in = new StringBuilder();
        for (MimeType type : spec.mimeTypes) {
            in.append(in.length() == 0 ? "?" : ",?");
            args.add(type.getMimeTypeName());
        }
        if (args.isEmpty()) {
            return found;
        }
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, "duration"};
        String selection = MediaStore.MediaColumns.MIME_TYPE + " IN (" + in + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
        try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection,
                args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                found.add(Item.fromMediaStore(c.getLong(0), c.getString(1), c.getLong(2), c.getLong(3)));
            }
        } catch (SecurityException e) {
            runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
        }
        return found;
    }

    private int captureCells() {
        return spec.capture && spec.captureStrategy != null ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (position < captureCells()) {
            capture();
            return;
        }
        Item item = media.get(position - captureCells());
        if (selected.remove(item)) {
            adapter.notifyDataSetChanged();
            updateDone();
            return;
        }
        String cause = cannotAdd(item);
        if (cause != null) {
            Toast.makeText(this, cause, Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(item);
        adapter.notifyDataSetChanged();
        updateDone();
    }

    /** Null when the item may join the selection, otherwise why not. */
    private String cannotAdd(Item item) {
        int images = 0;
        int videos = 0;
        for (Item s : selected) {
            if (s.isImage()) images++;
            if (s.isVideo()) videos++;
        }
        if (spec.mediaTypeExclusive && (item.isImage() && videos > 0 || item.isVideo() && images > 0)) {
            return "不能同时选择图片和视频";
        }
        if (spec.maxImageSelectable >= 0 || spec.maxVideoSelectable >= 0) {
            if (item.isImage() && images >= spec.maxImageSelectable) {
                return "最多只能选择" + spec.maxImageSelectable + "张图片";
            }
            if (item.isVideo() && videos >= spec.maxVideoSelectable) {
                return "最多只能选择" + spec.maxVideoSelectable + "个视频";
            }
        } else if (selected.size() >= spec.maxSelectable) {
            return "最多只能选择" + spec.maxSelectable + "个文件";
        }
        for (Filter filter : spec.filters) {
            String cause = filter.filter(this, item);
            if (cause != null) {
                return cause;
            }
        }
        return null;
    }

    private void updateDone() {
        done.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + spec.maxSelectable + ")");
        done.setEnabled(!selected.isEmpty());
        done.setAlpha(selected.isEmpty() ? 0.4f : 1f);
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captureFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(captureFile)));
            ArrayList<Item> taken = new ArrayList<>();
            taken.add(new Item(Uri.fromFile(captureFile), "image/jpeg", captureFile.length(), 0));
            finishWithSelection(taken);
        }
    }

    private void finishWithSelection(ArrayList<Item> items) {
        if (items.isEmpty()) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : items) {
            paths.add(PathUtils.getPath(this, item.getContentUri()));
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, items);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return captureCells() + media.size();
        }

        @Override
        public Object getItem(int position) {
            return position < captureCells() ? null : media.get(position - captureCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT
                    : getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(placeholder);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(MatisseActivity.this);
            label.setTextColor(Color.WHITE);
            label.setShadowLayer(2, 0, 0, Color.BLACK);
            label.setPadding(8, 8, 8, 8);
            if (position < captureCells()) {
                image.setImageDrawable(new ColorDrawable(0xFF444444));
                label.setText("拍照");
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return cell;
            }
            Item item = media.get(position - captureCells());
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale), placeholder,
                        image, item.getContentUri());
            }
            if (item.isVideo()) {
                label.setText("视频 " + item.getDuration() / 1000 + "s");
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            int index = selected.indexOf(item);
            TextView check = new TextView(MatisseActivity.this);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(index >= 0 ? 0xFFFFC000 : 0x66000000);
            check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
            int checkSize = size / 5;
            cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
            image.setAlpha(index >= 0 ? 0.6f : 1f);
            return cell;
        }
    }
}
