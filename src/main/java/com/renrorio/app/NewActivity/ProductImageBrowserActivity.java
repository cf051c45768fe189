/*
 * Shows a product's images in a grid and saves the ones the user picks into an album folder on
 * external storage. onCreate wires the title bar, grid and save button, prepares the folder and
 * shows a loading dialog. When a goodsId extra is present, it posts that id to the server. The
 * JSON reply is parsed into an Image model that feeds the grid adapter. Tapping a cell opens a
 * full-screen browser at that position. The save button downloads every selected URL in parallel,
 * inserts each file into the system media store and asks the media scanner to index it. A shared
 * two-slot counter lets the last download to end close the progress dialog.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.FileCallback;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.FileUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.ImageGridAdapter;
import com.renrorio.app.model.Image;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.Titlebar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class ProductImageBrowserActivity extends BaseActivity implements View.OnClickListener {
    private GridView mGridView;
    private Titlebar mTitleBar;
    private ImageGridAdapter mAdapter;
    private LinearLayout ll_save, ll_empty;
    private ArrayList<String> resultList = new ArrayList<>();
    private File file_folder = new File(Environment.getExternalStorageDirectory() + "/StarOkay/Album");
    /**
     * Stays null until the first non-empty server reply is parsed. The grid has no adapter before
     * then, so the item click listener cannot run while this is still null.
     */
    private Image data;

    private ProgressDialog mProgressDialog;
    private String goodsId;

    /**
     * Evaluated once when the class loads. getSdCardPath returns null when storage is not mounted,
     * and concatenating null yields the text "null" before "/StarOkay/Album".
     */
    private static String SAVE_FILE_PATH = getSdCardPath() + "/StarOkay/Album";

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_product_browser);
        mGridView = (GridView) findViewById(R.id.mGridView);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                ProductImageBrowserActivity.this.finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductImageBrowserActivity.this, ImageBrowserActivity.class);
                intent.putExtra("position", position);
                // Gson fills List fields with ArrayList by default, which is what makes this cast
                // hold for the parsed show list.
                intent.putStringArrayListExtra("arr_url", (ArrayList<String>) data.getData().getShow());
                ProductImageBrowserActivity.this.startActivity(intent);
            }
        });

        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);

        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);


        goodsId = getIntent().getStringExtra("goodsId");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("下载中...");
        // Run for its side effects: it creates the album folder and a .nomedia marker inside it
        // before any download writes there.
        createFile(file_folder, "IMG_", ".jpg");

        // This dialog is closed when a non-empty response body arrives or the request fails.
        dialog = DialogManager.createProgressDialog(this);
        dialog.show();

        if (!StringUtils.isEmpty(goodsId)) {
            loadData(goodsId);
        }
    }

    private void loadData(String goodsId) {
        HttpUtils.post("https://api.store.example/Home/product/downloadImages")
                .param("goodsId", goodsId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            ProductImageBrowserActivity.this.data = new Gson().fromJson(data, Image.class);
                            // The adapter receives the down list when it is built and the show
                            // list through setData. The selected images are later read back from
                            // it by saveImgs.
                            ProductImageBrowserActivity.this.mAdapter = new ImageGridAdapter(ProductImageBrowserActivity.this, 4, ProductImageBrowserActivity.this.data.getData().getDown());
                            mAdapter.setData(ProductImageBrowserActivity.this.data.getData().getShow());
                            mGridView.setAdapter(mAdapter);
                            // The empty view is set only after the adapter, so ll_empty appears
                            // when the parsed list has no items.
                            mGridView.setEmptyView(ll_empty);

                            dialog.cancel();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        dialog.cancel();
                        ToastUtils.showToast("加载失败，请稍后重试");
                    }
                });
    }

    private void selectImageFromGrid(String object) {
        if (object != null) {
            if (resultList.contains(object)) {
                resultList.remove(object);
            } else {
                if (9 == resultList.size()) {
                    Toast.makeText(this, "最多只能选择9张", Toast.LENGTH_SHORT).show();
                    return;
                }

                resultList.add(object);
            }

            mAdapter.select(object);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_save) {
            // mAdapter is null until the load succeeds, so tapping save before then does nothing.
            if (mAdapter == null) return;
            if (mAdapter.getmSelectedImages().size() > 0) {
                saveImgs();
            } else {
                ToastUtils.showToast("请至少选择一张要下载的图片");
            }
        }
    }

    private void saveImgs() {
        mProgressDialog.show();
        // The total is captured before any download starts, so onAfter can tell when the last one
        // has ended, whichever order they finish in.
        final int total = mAdapter.getmSelectedImages().size();
        // An array is used because the anonymous callbacks can only capture effectively final
        // locals, but they can still change its elements. Example: three selected, one fails. Slot
        // 0 reaches 3 and the dialog closes. Slot 1 is 2, so the saved-path toast appears.
        final int[] finished = {0, 0}; // downloads ended, images saved
        for (int i = 0; i < mAdapter.getmSelectedImages().size(); i++) {
            // index keeps names distinct when several downloads start in the same millisecond
            String fileName = System.currentTimeMillis() + "_" + i + ".jpg";
            OkHttpUtils.get(mAdapter.getmSelectedImages().get(i))
                    .execute(new FileCallback(SAVE_FILE_PATH, fileName) {

                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            FileUtils.createFileFrom(file.getAbsolutePath());

                            // 其次把文件插入到系统图库
                            try {
                                // Copies the image into the system media store, using the file
                                // name as title and a prefixed description. A
                                // FileNotFoundException is only printed, and the scan and count
                                // below still run.
                                MediaStore.Images.Media.insertImage(XktgApplication.getInstance().getContentResolver(),
                                        file.getAbsolutePath(), file.getName(), "星咖优选: " + file.getName());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // 最后通知图库更新
                            syncAlbum(file.getAbsolutePath());
                            // Counts only downloads that reached onSuccess and were handed to the
                            // gallery. This decides whether the final toast appears.
                            finished[1]++;
                        }

                        // Runs after a success or a failure: once the last selected download has
                        // ended, the progress dialog is cancelled and, if any image was saved, the
                        // toast is shown once.
                        @Override
                        public void onAfter(File file, Exception e) {
                            finished[0]++;
                            if (finished[0] == total) {
                                mProgressDialog.cancel();
                                if (finished[1] > 0) {
                                    ToastUtils.showToast("图片已保存到" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/StarOkay/Album");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取SD卡路径
     */
    public static String getSdCardPath() {
        // Returns the absolute external storage path when it is mounted, otherwise null.
        boolean exist = isExitsSdcard();
        if (exist) {
            String sdpath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            return new File(sdpath).getAbsolutePath();
        }
        return null;
    }

    /**
     * 检查因否存在SDCard
     */
    public static boolean isExitsSdcard() {
        // True only for the MEDIA_MOUNTED state. A read-only mount or removed media returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    /**
     * 创建文件
     *
     * @param sdRoot   目录路径
     * @param fileName 文件名
     * @param ext      拓展名(如.jpg)
     */
    private File createFile(File sdRoot, String fileName, String ext) {
        // 判断文件目录
        if (!sdRoot.exists() || !sdRoot.isDirectory()) {
            // Also runs when a plain file holds that path. In that case mkdirs cannot turn it into
            // a folder, and the failure is not checked.
            sdRoot.mkdirs();
        }
        // 判断.nomedia文件
        try {
            File nomediaFile = new File(sdRoot, ".nomedia");
            if (!nomediaFile.exists()) {
                // The .nomedia marker tells the media scanner to skip this folder when it scans it
                // as a whole.
                nomediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String date = format.format(new Date(System.currentTimeMillis()));
        // Builds the name from the prefix, an 8-digit date, an underscore, a 6-digit time and the
        // extension. For example, "IMG_" plus the stamp plus ".jpg".
        fileName = fileName + date + ext;
        return new File(sdRoot, fileName);
    }

    private static void syncAlbum(String path) {
        // From KitKat on, a scan request is broadcast for just this one file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = FileUtils.createFileFrom(path);
            Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
            mediaScanIntent.setData(contentUri);
            XktgApplication.getInstance().sendBroadcast(mediaScanIntent);
        } else {
            // Older versions get a media-mounted broadcast for the whole external storage root,
            // which asks the scanner to rescan all of it.
            final Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            XktgApplication.getInstance().sendBroadcast(intent);
        }
    }

}
