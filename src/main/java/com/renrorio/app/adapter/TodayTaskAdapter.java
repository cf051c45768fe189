/*
 * List adapter for daily forwarding tasks. Each row shows title, description, points and a time
 * label, plus either an image grid or a single image, and a forward button that is active once
 * `getServiceTime()` is not before `getStime()`. A forward click routes on the task's type: type 1
 * builds one share bitmap in the background, type 2 builds one per image, and type 3 opens
 * `ForwardDialog` at once. The share bitmaps are drawn from the `TaskShare` and the two bitmaps
 * given to `setTaskShareData`, so that call must come before a type 1 or 2 forward. Success
 * reported by any `ForwardDialog` is passed on to the registered `SuccessListener` as 0.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.NewActivity.ImageBrowserActivity;
import com.renrorio.app.NewActivity.TodayTaskActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.BitmapSharedUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TaskShare;
import com.renrorio.app.model.TodayTask;
import com.renrorio.app.widget.ForwardDialog;
import com.renrorio.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TodayTaskAdapter extends BaseAdapter {

    private ListView mListView;
    private TodayTaskActivity todayTaskActivity;
    Context mContext;
    LayoutInflater layoutInflater;
    /**
     * Grows through `addProductListResult` and is emptied by `refreshProductList`; rows index into
     * it by position.
     */
    List<TodayTask> todayTasks = new ArrayList<>();
    private ProgressBar mLoading;
    private SuccessListener successListener ;
    TaskShare taskShare;
    /**
     * `ftype` and `fid`, together with `copyText`, are overwritten on each forward click and read
     * back by the async tasks in `onPostExecute`. The dialog therefore gets the values of the most
     * recent click, not values captured when the task started.
     */
    private int ftype,fid;
    private String copyText;
    Bitmap ewmBitmap;
    Bitmap tagBitmap;
    private Bitmap oneBitmap;
    /**
     * `mLoading` is shown while share bitmaps are built and hidden when they are ready.
     */
    public TodayTaskAdapter(Context mContext,ProgressBar mLoading) {
        this.layoutInflater = null;
        this.successListener = null;
        this.mContext = mContext;
        this.mLoading=mLoading;
    }
    /**
     * These three values feed every `drawTopBitmap` and `drawBottomBitmap` call in both async
     * tasks.
     */
    public void setTaskShareData(Bitmap ewmBitmap,TaskShare taskShare,Bitmap tagBitmap) {
        this.ewmBitmap=ewmBitmap;
        this.tagBitmap=tagBitmap;
        this.taskShare=taskShare;
    }
    /**
     * 清空
     */
    public void refreshProductList() {
        todayTasks.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void addProductListResult(List<TodayTask> todayTasksone) {
        if (todayTasksone == null) {
            return;
        }
        todayTasks.addAll(todayTasksone);
        notifyDataSetChanged();
    }
    public void setListView(ListView mListView,
                            TodayTaskActivity todayTaskActivity) {
        this.mListView = mListView;
        this.todayTaskActivity=todayTaskActivity;
    }
    @Override
    public int getCount() {
        // `todayTasks` is assigned once at declaration, so this branch returns its size; 0 is
        // returned only if the field were null.
        if (todayTasks != null) {
            return todayTasks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return todayTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is filled only for a newly inflated view; for a recycled view it is
        // replaced by the stored tag.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.today_task_list_item, null);
            viewHolder.tv_circle_time = (TextView) convertView.findViewById(R.id.tv_circle_time);
            viewHolder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
            viewHolder.tv_forward_status = (TextView) convertView.findViewById(R.id.tv_forward_status);
            viewHolder.view_line_status = convertView.findViewById(R.id.view_line_status);
            viewHolder.tv_title_info = (TextView) convertView.findViewById(R.id.tv_title_info);
            viewHolder.tv_interal_number = (TextView) convertView.findViewById(R.id.tv_interal_number);
            viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.mGridView);
            viewHolder.iv_one_picture = (ImageView) convertView.findViewById(R.id.iv_one_picture);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        final TodayTask todayTask = todayTasks.get(position);
        viewHolder.tv_title_name.setText(todayTask.getTitle());
        viewHolder.tv_title_info.setText(todayTask.getDescription());
        viewHolder.tv_interal_number.setText(todayTask.getIntegral()+"");
        viewHolder.tv_circle_time.setText(todayTask.getTimeTitle() + "");
        // A negative difference means the server time is still before the task start. For example,
        // server 100 and start 150 give -50, so the row is greyed out. Equal times give 0 and
        // count as open.
        if (todayTask.getServiceTime() - todayTask.getStime() < 0) {
            //还没到转发时间
            viewHolder.tv_circle_time.setBackground(mContext.getResources().getDrawable(R.drawable.today_gray_circle));
            viewHolder.tv_circle_time.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            viewHolder.view_line_status.setBackground(mContext.getResources().getDrawable(R.color.new_text_color02));
            viewHolder.tv_forward_status.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_forward_status.setBackground(mContext.getResources().getDrawable(R.drawable.task_rectangle_bg03));
            viewHolder.tv_forward_status.setText("转发");
        } else {
            //红色是 表示可以 转发
            viewHolder.view_line_status.setBackground(mContext.getResources().getDrawable(R.color.new_title_bg));
            viewHolder.tv_circle_time.setTextColor(mContext.getResources().getColor(R.color.new_title_bg));
            viewHolder.tv_circle_time.setBackground(mContext.getResources().getDrawable(R.drawable.today_red_circle));
            // `getIsForward()` equal to 1 shows the "已转发" style; any other value shows the active
            // "转发" button. This only changes the look, and clicks are not blocked by it.
            if (todayTask.getIsForward() == 1) {
                //0未  转发    1已转发
                viewHolder.tv_forward_status.setText("已转发");
                viewHolder.tv_forward_status.setBackground(mContext.getResources().getDrawable(R.drawable.task_rectangle_bg01));
                viewHolder.tv_forward_status.setTextColor(mContext.getResources().getColor(R.color.new_title_bg));
            } else {
                viewHolder.tv_forward_status.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.tv_forward_status.setBackground(mContext.getResources().getDrawable(R.drawable.task_rectangle_bg02));
                viewHolder.tv_forward_status.setText("转发");
            }
        }

        viewHolder.tv_forward_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //FType	转发内容类型:1=长图;2=多图;3=html(传递对应的html地址)  Int
                if (todayTask.getServiceTime() - todayTask.getStime() < 0) {
                    //还没到转发时间
                    ToastUtils.showToast("主人，还没有到转发时间哦");
                    return;
                }
                // When `StringUtils.isFastClick()` returns true the click is dropped before any
                // shared field or task is touched.
                if(StringUtils.isFastClick()){
                    return;
                }
                ftype = todayTask.getFtype();
                fid=todayTask.getFid();
                copyText=todayTask.getDescription();
                // Only types 1, 2 and 3 do anything; other values fall to `default` and the click
                // has no effect.
                switch (todayTask.getFtype()) {
                    case  1:
                    //1.长图
                        // Type 1 builds one picture from the first URL only.
                        new MyAsyncTask1().execute(todayTask.getImgs());
                        break;
                    case 2:
                    //2.多图
                        new MyAsyncTask2().execute(todayTask.getImgs());
                        break;
                    // Type 3 needs no bitmap, so the dialog receives the task itself and opens
                    // without the loading indicator.
                    case 3:
                        ForwardDialog forwardDialog = new ForwardDialog(mContext, true);
                        forwardDialog.setTodayTask(todayTask);
                        forwardDialog.setFtType(ftype);
                        forwardDialog.setFid(fid);
                        forwardDialog.show(Gravity.BOTTOM);
                        forwardDialog.setOnSuccessListener(new ForwardDialog.SuccessListener() {
                            @Override
		                    public void onSuccess(int position) {
                                // The position reported by the dialog is ignored and the listener
                                // always receives 0.
                                if (successListener != null) {
                                    successListener.onSuccess(0);
                                }
                            }
                        });
                        break;
                        default:
                            break;
                }
            }
       });
        // More than one image shows the grid; otherwise index 0 is loaded into the single
        // `ImageView`. So `getImgs()` must hold at least one entry, or `[0]` throws.
        if (todayTask.getImgs().length > 1) {
            //多图
            viewHolder.mGridView.setVisibility(View.VISIBLE);
            EvaluateImgAdapter adapter = new EvaluateImgAdapter(Arrays.asList(todayTask.getImgs()), mContext);
            viewHolder.mGridView.setAdapter(adapter);
            viewHolder.iv_one_picture.setVisibility(View.GONE);
        } else {
            viewHolder.mGridView.setVisibility(View.GONE);
            //一张图
            viewHolder.iv_one_picture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(todayTask.getImgs()[0])
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .placeholder(R.drawable.img_loading_default)
                    .into(viewHolder.iv_one_picture);
        }
            // This listener is set even when the single image is hidden. The browser opens at
            // index 0 with every URL of the task.
            viewHolder.iv_one_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imgs = Arrays.asList(todayTask.getImgs());
                    // The URLs are copied into an `ArrayList` because `putStringArrayListExtra`
                    // takes an `ArrayList`, not the list returned by `Arrays.asList`.
                    ArrayList<String> arr = new ArrayList<String>();
                    for (int index = 0; index < imgs.size(); ++index) {
                        arr.add(imgs.get(index));
                    }
                    Intent i = new Intent(mContext, ImageBrowserActivity.class);
                    i.putExtra("position", 0);
                    i.putStringArrayListExtra("arr_url", arr);
                    mContext.startActivity(i);
                }
            });
        return convertView;
    }
    public void setOnSuccessListener(SuccessListener _listener){
        this.successListener = _listener;
    }
    /**
     * Builds a single share image from the first URL passed to `execute`, then opens
     * `ForwardDialog` with it.
     */
    class MyAsyncTask1 extends AsyncTask<String,Void,Bitmap> {
        @Override
        protected void onPreExecute() {
        super.onPreExecute();
        mLoading.setVisibility(View.VISIBLE);
    }

        @Override
        protected Bitmap doInBackground(String... params) {
        // A top part is drawn from the downloaded picture with `taskShare`, `ewmBitmap` and
        // `tagBitmap`. A bottom part is drawn from the same share data. `mergeBitmap_TB` joins
        // them top to bottom with the flag set to true.
        Bitmap bitmap1 = BitmapSharedUtils.mergeBitmap_TB(BitmapSharedUtils.drawTopBitmap(mContext,taskShare,BitmapSharedUtils.getBitmap(params[0]),ewmBitmap,tagBitmap),BitmapSharedUtils.drawBottomBitmap(mContext, taskShare,ewmBitmap,tagBitmap),true);
        return bitmap1;
    }

        @Override
        protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The indicator is hidden before the dialog opens. The dialog takes `ftype`, `fid` and
        // `copyText` from the adapter fields as they stand now.
        mLoading.setVisibility(View.GONE);
            ForwardDialog forwardDialog = new ForwardDialog(mContext, true);
            forwardDialog.setSingleBitmap(result);
            forwardDialog.setFtType(ftype);
            forwardDialog.setFid(fid);
            forwardDialog.setCopyText(copyText);
            forwardDialog.show(Gravity.BOTTOM);
            forwardDialog.setOnSuccessListener(new ForwardDialog.SuccessListener() {
                @Override
                public void onSuccess(int position) {
                    if (successListener != null) {
                        successListener.onSuccess(0);
                    }
                }
            });
    }
}
    /**
     * Builds one merged share image per URL in the order given, so the list has as many entries as
     * there are URLs. It then passes the whole list to `setDoubleBitmap`.
     */
    class MyAsyncTask2 extends AsyncTask<String,Void,List<Bitmap>>{

        @Override
        protected List<Bitmap> doInBackground(String... params) {
            List<Bitmap> list = new ArrayList<Bitmap>();
            for(int i=0;i<params.length;i++){
                // Each image goes through the same top and bottom drawing and merge as in
                // `MyAsyncTask1`. The only difference is the source URL.
                Bitmap bitmap1 = BitmapSharedUtils.mergeBitmap_TB(BitmapSharedUtils.drawTopBitmap(mContext, taskShare, BitmapSharedUtils.getBitmap(params[i]),ewmBitmap,tagBitmap), BitmapSharedUtils.drawBottomBitmap(mContext, taskShare,ewmBitmap,tagBitmap), true);
                list.add(bitmap1);
            }
            return list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<Bitmap> list) {
            super.onPostExecute(list);
            mLoading.setVisibility(View.GONE);
            ForwardDialog forwardDialog = new ForwardDialog(mContext, true);
            forwardDialog.setDoubleBitmap(list);
            forwardDialog.setFtType(ftype);
            forwardDialog.setFid(fid);
            forwardDialog.setCopyText(copyText);
            forwardDialog.show(Gravity.BOTTOM);
            forwardDialog.setOnSuccessListener(new ForwardDialog.SuccessListener() {
                @Override
                public void onSuccess(int position) {
                    if (successListener != null) {
                        successListener.onSuccess(0);
                    }
                }
            });
        }
    }
    class ProductItemViewHolder {
        public TextView tv_circle_time;
        public TextView tv_title_name;
        public TextView tv_forward_status;
        public View view_line_status;
        public TextView tv_title_info;
        public MyGridView mGridView;
        public TextView tv_interal_number;
        public ImageView iv_one_picture;
    }
    /**
     * Registered through `setOnSuccessListener`; this adapter always calls it with 0 after any
     * dialog reports success.
     */
    public interface SuccessListener {
        void onSuccess(int result);
    }
}
