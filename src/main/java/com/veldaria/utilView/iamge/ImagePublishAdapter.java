/*
 * Feeds a grid of the images picked for a post, followed by one add-picture tile, which is left
 * out when exactly nine images are held. getCount and isShowAddItem agree that the position equal
 * to the list size is that tile, and getView draws either that tile or the image at its position.
 * Items whose id is 20 load their source path through Universal Image Loader, and the others go
 * through ImageDisplayer with their thumbnail and source paths.
 */
package com.veldaria.utilView.iamge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.util.ImageDisplayer;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖图片适配器
 */
public class ImagePublishAdapter extends BaseAdapter {

    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private Context mContext;
    /**
     * 图片加载类
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
        mContext = context;
        // The caller's list is kept by reference, so changes to it appear after
        // notifyDataSetChanged.
        mDataList = dataList;
    }


    @Override
    public int getCount() {
        int count;


        // A null list shows only the add tile; 3 images give 4 cells; exactly 9 give 9, with no
        // add tile.
        if (mDataList == null) {
            count = 1;
        } else if (mDataList.size()== 9){
            count = mDataList.size();
        }
        else {
            count = mDataList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position p is image p, as getView shows it; the add cell after the last image returns
        // null.
        return mDataList != null && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is ignored; the ViewHolder lint
        // warning is suppressed above.
        View itemView = View.inflate(mContext, R.layout.item_publish, null);
        ImageView imageIv = (ImageView) itemView.findViewById(R.id.item_grid_image);

        if (isShowAddItem(position)) {
            imageIv.setImageResource(R.drawable.btn_add_pic);
            imageIv.setBackgroundResource(R.color.bg_gray);
        } else {
            ImageItem imageItem = mDataList.get(position);
            if (imageItem.getId() == 20) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
                imageLoader.displayImage(imageItem.getSourcePath(), imageIv, ygzApplication.options);
            } else {
                ImageDisplayer.getInstance(mContext).displayBmp(imageIv, imageItem.thumbnailPath, imageItem.sourcePath);
            }
        }
        return itemView;
    }


    /**
     * 当前ADapter显示的位置等于原始集合的大小时，说明是最后一张（+）图片
     *
     * @param position number
     * @return bool
     */
    private boolean isShowAddItem(int position) {
        // With a null list the size counts as 0, so position 0 is the add tile.
        int size = mDataList == null ? 0 : mDataList.size();
        return position == size;
    }
}
