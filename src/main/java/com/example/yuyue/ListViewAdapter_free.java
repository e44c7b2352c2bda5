/*
 * Feeds a ListView with a city-and-search bar at position 0 and one item row per entry after it,
 * each showing the entry, its description and an image loaded from the URL at index position - 1.
 * Rows are recycled by view type: header setup is done once when the header is inflated, and item
 * rows are rebound on every call. MyAdapter, setImageBackground and onPageSelected handle a
 * looping image pager over the mImageViews and tips arrays, mapping each page position onto them
 * modulo their length.
 */
package com.example.yuyue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * List with one search header row followed by one item row per entry in arrayList; arrayListimg
 * (image URLs) and arrayListabout must be at least as long.
 */
public class ListViewAdapter_free extends BaseAdapter implements ViewPager.OnPageChangeListener {

	/**
	 * Caches images in memory and on disk, so scrolling back to a row reuses a downloaded image
	 * instead of fetching the URL again; the loading and failure drawables fill the view
	 * meanwhile.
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
    private ArrayList<Bitmap>	      	arrayListbmp;
    LayoutInflater inflater;
    private Context   context;
    private String[] imgIdArray;
    private ImageView[] mImageViews;   
    private ImageView[] tips; 
    private imgholder holder;
    public ListViewAdapter_free(Context context,ArrayList<String> arrayList,ArrayList<String>arrayListimg ,ArrayList<String>arrayListabout) {
        this.context = context;
        this.arrayList = arrayList;
        this.arrayListimg = arrayListimg;
        this.arrayListabout = arrayListabout;
    }
    @Override
    public int getCount() {

        // One header row plus one per entry, e.g. 4 entries give 5 rows.
        return arrayList.size()+1;
    }
    /**
     * View type indices must stay between 0 and getViewTypeCount() - 1, here 0 and 1.
     */
    final int TYPE_1=0;
	final int TYPE_2=1;
    @Override
   public int getItemViewType(int position) {
	   switch (position) {
	case 0:
		return TYPE_1;
	default:
		return TYPE_2;
	}
   } 
    @Override
    public Object getItem(int position) {

       // Valid only from position 1 on; position 0 gives index -1, which ArrayList.get rejects.
       return arrayList.get(position-1);
    	
    }
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public long getItemId(int position) {
        return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		int type=getItemViewType(position);
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		
	    // ListView hands back only a convertView of the same type, so the tag cast in the else
	    // branch matches the holder set here.
	    if(convertView == null){  
	    	inflater = LayoutInflater.from(context);
	        switch(type)  {  
	        case TYPE_1:  
	        	holder1=new ViewHolder1();
				convertView =LayoutInflater.from(context).inflate(R.layout.main_top, null);
				holder1.tv=(TextView)convertView.findViewById(R.id.main_city);
				holder1.et=(EditText)convertView.findViewById(R.id.etSearch);
				holder1.bt=(Button)convertView.findViewById(R.id.btnSearch);
				convertView.setTag(holder1);
				SharedPreferences sp=context.getSharedPreferences("SP", Context.MODE_PRIVATE);	
			
				// When CITY is unset or "0", the name comes from LocationUtils.cityName after
				// getCNBylocation. It is not written back, so each new header inflation repeats
				// this while CITY stays unset.
				String city=sp.getString("CITY", "0");
				if(city.equals("0"))
				{
					LocationUtils lu=new LocationUtils();
					 lu.getCNBylocation(context);//获取当前地址的经纬度
					holder1.tv.setText(LocationUtils.cityName);
				}
				else 
				{
					holder1.tv.setText(city);
				}				
				// Tapping the city opens Selectcity with a fixed t1 value and empty t2 and t3.
				holder1.tv.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {				
						Intent it=new Intent();
						Bundle  bdl=new Bundle();
						bdl.putString("t1", "教育培训");
						bdl.putString("t2", "");
						bdl.putString("t3", "");		
						it.putExtras(bdl);
						it.setClass(context, Selectcity.class);
						context.startActivity(it);	
					}
					
				});
				
				final EditText et=(EditText)convertView.findViewById(R.id.etSearch);
                
				holder1.bt.setOnClickListener(new View.OnClickListener(){
				 @Override
					 public void onClick(View arg0) {
						// Empty input only shows a toast; other text, spaces included, opens
						// Activitylist with it under "search".
						if(!et.getText().toString().equals(""))
						{
						Intent it=new Intent();
						Bundle  bdl=new Bundle();
						bdl.putString("search", et.getText().toString());
						it.putExtras(bdl);
						it.setClass(context, Activitylist.class);
						context.startActivity(it);	
						}
						else 
							Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					}
					
				});	
	        break; 
	        case TYPE_2:  
	        	holder2=new ViewHolder2();
				convertView =LayoutInflater.from(context).inflate(R.layout.item, null);
				holder2.textView=(TextView)convertView.findViewById(R.id.textview);
				holder2.textViewabout=(TextView)convertView.findViewById(R.id.detail);
				holder2.imageview =(ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder2);
	        break;  
	        }  
	    }else{  
	        switch(type)  {  
	        case TYPE_1:  
	        	holder1=(ViewHolder1) convertView.getTag();  
	        break;  
	        case TYPE_2:  
	        	holder2 =(ViewHolder2) convertView.getTag();
	        break;  
	        }  
	    } 
	    // The header needs no per-call binding; an item row at position 3, for example, shows
	    // index 2 of arrayList, arrayListabout and arrayListimg.
	    switch(type) {  
        case TYPE_1:  
		break;  
        case TYPE_2:  
		holder2.textView.setText(arrayList.get(position-1));
        
		holder2.textViewabout.setText(arrayListabout.get(position-1));
		ImageLoader imageLoader = ImageLoader.getInstance();
	      ImageLoaderConfiguration config=ImageLoaderConfiguration.createDefault(context);
	     imageLoader.init(config);
       imageLoader.displayImage(arrayListimg.get(position-1), holder2.imageview,options);
        } 
		return convertView;
	}
	
	
	/**
	 * Emulates an endless pager: Integer.MAX_VALUE pages, each mapped to mImageViews[position %
	 * length], so page 7 over four images reuses the view at index 3, which destroyItem removes
	 * again.
	 */
	public class MyAdapter extends PagerAdapter{  
        @Override  
        public int getCount() {  
            return Integer.MAX_VALUE;  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0 == arg1;  
        }  
  
        @Override  
        public void destroyItem(View container, int position, Object object) {  
        	((ViewPager)container).removeView(mImageViews[position%mImageViews.length]);
        }  
  
        /** 
         * 载入图片进去，用当前的position  除以 图片数组长度取余数是关键 
         */  
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((ViewPager)container).addView(mImageViews[position % mImageViews.length] ,0);  
            return mImageViews[position % mImageViews.length];  
        }  
          
    }  
	/**
	 * Focuses the dot at selectItems and unfocuses every other; selectItems must lie in 0 to
	 * tips.length - 1.
	 */
	private void setImageBackground(int selectItems) {  
			Log.i("quanquan", selectItems + " and "  + tips.length);
        for(int i=0; i<tips.length; i++){
            if(i == selectItems){  
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
            }else{  
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
            }  
        }  
    }  
	private static final class ViewHolder1 { 
		 TextView tv;
		 EditText et;
		 Button bt;
	   }
	    private static final class ViewHolder2 {
		TextView textView;
		TextView textViewabout;
		ImageView imageview;
	}
	 /**
	  * Type of the holder field, grouping a dot container with a ViewPager.
	  */
	 private static final class imgholder {
		 ViewGroup group;  
		 ViewPager viewPager;
	 }
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * 头部广告栏被选中
	 */
	@Override  
	public void onPageSelected(int arg0) {  
		// Turns the page position into a dot index, e.g. page 6 over four images selects dot 2.
		setImageBackground(arg0 % mImageViews.length);  
	}

	
	
}
