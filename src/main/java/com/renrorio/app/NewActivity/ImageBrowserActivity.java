/*
 * Shows a paged gallery of image URLs passed in the launching Intent, one ImageBrowserFragment per
 * page, with a "current/total" counter, and lets the user save the image on screen to external
 * storage. The Intent extras supply the URL list and the starting page. A pager listener keeps
 * index in step with the visible page. The download button fetches listStr.get(index) over HTTP,
 * decodes it to a Bitmap and writes it as JPEG on a background thread. Results reach the user
 * through a static main-looper Handler that shows a toast, so the worker thread never touches
 * views itself.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.FileCallback;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.fragment.ImageBrowserFragment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用于浏览图片的ViewPager 使用ImageBrowserFragment作为具体的显示图片的界面
 */
public class ImageBrowserActivity extends FragmentActivity implements View.OnClickListener {
	/** 当前显示图片的位置 */
	public static final String IMAGE_INDEX 	=   "position";
	/** 图片的地址集合 */
	public static final String IMAGE_URLS 	= 	"arr_url";
	/**
	 * Bundle key under which onSaveInstanceState stores the current pager item, so onCreate can
	 * return to it after recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	
	/**
	 * Starting page, taken from the IMAGE_INDEX extra or from saved state and then copied into
	 * index.
	 */
	private  int pagerPostition;
	private TextView tv_num,tv_count;// 当前图片的位置
	private  ViewPager mViewPager;
	private  ImageView img_back,img_down;
	/**
	 * Position in listStr of the page on screen; onPageSelected updates it and downLoad reads it
	 * to pick the URL.
	 */
	private int index;
	private ArrayList<String> listStr;
	public  OnDownLoadListener mDownLoadListener;

	/**
	 * Message.what codes sent to mHandler from the download and save paths; both carry the target
	 * File as msg.obj.
	 */
	private static final int SAVE_SUCCESS = 1001;
	private static final int SAVE_ERROR = 1002;
	/**
	 * True while a Bitmap is being written; saveBitmap ignores calls while it is set, and
	 * saveOutput clears it when done.
	 */
	private boolean mSaving = false;
	private static String SAVE_FILE_PATH = getSdCardPath()+"/StarOkay/img/";
	/**
	 * Static and bound to the main looper, so messages posted from HTTP callbacks or the save
	 * thread are handled on the UI thread without holding an activity reference.
	 */
	private static Handler mHandler = new InnerHandler();
	private static class InnerHandler extends Handler {
		public InnerHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// The cast runs for every message, so senders must put a File (or null) in obj; only
			// SAVE_SUCCESS reads it.
			File saveFile = (File) msg.obj;
			switch (msg.what) {
			case ImageBrowserActivity.SAVE_SUCCESS:
				ToastUtils.showLongToast("图片已保存到" + saveFile.getAbsolutePath());
				break;
			case ImageBrowserActivity.SAVE_ERROR:
				ToastUtils.showLongToast("图片保存失败");
				break;
			default:
				break;
			}
		}
	};

	private List<Bitmap> list=new ArrayList<Bitmap>();
	/**
	 * Destination folder for saved images under the external storage root; createFile creates it
	 * when missing.
	 */
	private File file_folder=new File(Environment.getExternalStorageDirectory() + "/StarOkay/img/");

	public interface OnDownLoadListener{
		void onSaveFile(boolean isDownload);
	}

	public void setOnDownLoadListener(OnDownLoadListener downLoadListener){
		mDownLoadListener=downLoadListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		initView();
		// After recreation the saved page replaces the IMAGE_INDEX extra read in initView, and the
		// counter is redrawn for it.
		if (savedInstanceState != null) {
			pagerPostition = savedInstanceState.getInt(STATE_POSITION);
			index = pagerPostition;
			tv_num.setText((pagerPostition+1) + "/");
		}
		// Runs after initView has set the adapter, so the pager has pages to select; e.g.
		// IMAGE_INDEX 2 shows the third image and the counter reads 3/.
		mViewPager.setCurrentItem(pagerPostition);
	}

	private void initView() {
		tv_num =  findViewById(R.id.tv_num);
		tv_count =  findViewById(R.id.tv_count);
		mViewPager =  findViewById(R.id.mViewPager);
		// Makes the pager a square as wide as the screen.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this),ScreenUtils.getScreenWidth(this));
		mViewPager.setLayoutParams(params);
		img_back=  findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_down=  findViewById(R.id.img_down);
		img_down.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null){
			pagerPostition = intent.getIntExtra(IMAGE_INDEX, 0);
			index=pagerPostition;
		}
		// Same key as IMAGE_URLS; callers must supply it, because listStr.size() is called on it
		// below.
		listStr=getIntent().getStringArrayListExtra("arr_url");
		ImagePagerAdapter mAdapter=new ImagePagerAdapter(getSupportFragmentManager(),listStr);
		mViewPager.setAdapter(mAdapter);
		// The counter is split over two views: tv_num holds the 1-based position with a trailing
		// slash and tv_count the total, e.g. first of 5 shows "1/" and "5".
		tv_num.setText((pagerPostition+1) + "/");
		tv_count.setText("" + listStr.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				index=position;
				tv_num.setText((position+1) + "/");
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// A limit equal to the list size keeps every page on either side of the current one, so
		// built fragments are kept alive.
		mViewPager.setOffscreenPageLimit(listStr.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			// Called after finish so the exit uses the left-in/left-out slide.
			overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			break;
		case R.id.img_down:
		   downLoad();
			break;

		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key closes with the same slide as the back icon, then the event still goes
			// to the superclass.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				finish();
				overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
			}
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
	}

	/**
	 * Builds one ImageBrowserFragment per URL on demand; as a state adapter it may drop and
	 * rebuild fragments, passing the URL and position each time.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/** 传入的图片地址集合 */
		public ArrayList<String> fileList;
		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageBrowserFragment.newInstance(url,position);
		}

	}
	
	 private void downLoad(){
		 // Downloads the URL of the page on screen through a FileCallback and sends a Connection:
		 // close header.
		 OkHttpUtils.get(listStr.get(index)).headers("Connection", "close").execute(new FileCallback() {
			@Override
			 public void onSuccess(File file, Call call, Response response) {
				 // The downloaded file is decoded; when decoding gives null the error toast is
				 // posted and nothing is written.
				 Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath());
				 if (bitmap == null) {
					 Message.obtain(mHandler, SAVE_ERROR, file).sendToTarget();
					 return;
				 }
				 // Re-encodes the decoded image as JPEG into file_folder rather than keeping the
				 // downloaded file as it is.
				 saveBitmap(file_folder, bitmap);
			 }

			@Override
			public void onError(Call call, Response response, Exception e) {
				// Network failures go only to the base callback; no toast is posted here.
				super.onError(call, response, e);

			}
		 });
	 }


	/**
	 * Returns at once while an earlier save is running, so a tap during a write is dropped, not
	 * queued. The file name is chosen on the calling thread; encoding and writing run on a new
	 * thread.
	 */
	public void saveBitmap(File folder, final Bitmap croppedImage) {
		if(mSaving) {
			return;
		}
		mSaving = true;
		final Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
		final File finalSaveFile = createFile(folder, "IMG_", ".jpg");
		new Thread() {
			public void run() {
				saveOutput(croppedImage, outputFormat, finalSaveFile);
			}
		}.start();
	}

	private void saveOutput(Bitmap image, Bitmap.CompressFormat format, File saveFile) {
		OutputStream outputStream = null;
		try {
			// Opens the file through the ContentResolver with a file Uri; when the stream is null,
			// compression is skipped and SAVE_SUCCESS is still sent.
			outputStream = getContentResolver().openOutputStream(Uri.fromFile(saveFile));
			if (outputStream != null) {
				// JPEG quality 90 out of 100.
				image.compress(format, 90, outputStream);
			}
			Message.obtain(mHandler, SAVE_SUCCESS, saveFile).sendToTarget();
		} catch (IOException ex) {
			ex.printStackTrace();
			Message.obtain(mHandler, SAVE_ERROR, saveFile).sendToTarget();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// Reached after both success and IOException, so later saves are allowed again; the Bitmap
		// is recycled here and must not be used afterwards.
		mSaving = false;
		image.recycle();
	}

	private File createFile(File folder, String prefix, String suffix) {
		// Creates the folder and any missing parents.
		if (!folder.exists() || !folder.isDirectory())
			folder.mkdirs();
		try {
			// A .nomedia file tells Android media scanners to skip this folder.
			File noMediaFile = new File(folder, ".nomedia");
			if (!noMediaFile.exists()) {
				noMediaFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Name is prefix + timestamp to the second + suffix, in the form IMG_yyyyMMdd_HHmmss.jpg.
		String filename = prefix
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis()))
				+ suffix;
		return new File(folder, filename);
	}

	/**
	 * Absolute path of external storage when it is mounted, otherwise null.
	 */
	public static String getSdCardPath() {
		boolean exist = isExitsSdcard();
		String sddir = null;
		if (exist) {
			sddir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
		}
		return sddir;
	}

	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts; read-only or removed states return false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
}
