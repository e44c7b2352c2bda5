/*
 * Shows one row per title in the item layout, with the matching detail text and a picture that
 * Universal Image Loader fetches from the matching URL. Each row's views are looked up once and
 * kept in a ViewHolder stored in its tag. getItem hands back the title string.
 */
package com.example.yuyue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * List with one item row per entry in arrayList and no header row, so a position is the index of
 * its entry; arrayListimg (image URLs) and arrayListabout must be at least as long.
 */
public class ListViewAdapter_yuyue extends BaseAdapter {

	/**
	 * Placeholders are loading while the picture downloads and head_girl when it fails. Pictures
	 * are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 that
	 * ARGB_8888 takes.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.loading)
	.showImageOnFail(R.drawable.head_girl)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

    private ArrayList<String>	      arrayList;
    private ArrayList<String>	      arrayListimg;
    private ArrayList<String>	      arrayListabout;
    private Context   context;
    public ListViewAdapter_yuyue(Context context,ArrayList<String> arrayList,ArrayList<String>arrayListimg ,ArrayList<String>arrayListabout) {
        this.context = context;
        this.arrayList = arrayList;
        this.arrayListimg = arrayListimg;
        this.arrayListabout = arrayListabout;
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public Object getItem(int position) {
       return arrayList.get(position);
    }
	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    // A null convertView means there is no row to reuse, so the layout is inflated and its
	    // views are looked up once. A recycled row brings its holder back through getTag.
	    if(convertView == null){
			holder=new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item, null);
			holder.textView=(TextView)convertView.findViewById(R.id.textview);
			holder.textViewabout=(TextView)convertView.findViewById(R.id.detail);
			holder.imageview =(ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
	    }else{
	    	holder =(ViewHolder) convertView.getTag();
	    }
		holder.textView.setText(arrayList.get(position));
		holder.textViewabout.setText(arrayListabout.get(position));
		ImageLoader imageLoader = ImageLoader.getInstance();
	    // The shared loader needs a configuration before displayImage, so it is given the default
	    // one here.
	    ImageLoaderConfiguration config=ImageLoaderConfiguration.createDefault(context);
	    imageLoader.init(config);
        imageLoader.displayImage(arrayListimg.get(position), holder.imageview,options);
		return convertView;
	}

	private static final class ViewHolder {
		TextView textView;
		TextView textViewabout;
		ImageView imageview;
	}
}
