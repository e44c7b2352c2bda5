/*
 * Feeds a ListView whose first three rows are headers and whose remaining rows show one entry
 * each. getItemViewType maps position 0 to the city-and-search bar, 1 to an image carousel, 2 to a
 * static menu and every later position to an item row read at index position - 3. When first
 * inflated, the carousel row fills the shared imgIdArray, tips and mImageViews fields. MyAdapter
 * pages over mImageViews, and onPageSelected, received because this adapter is registered as the
 * pager's listener, moves the focused dot in tips, so both depend on that row having been built
 * first.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * List with three fixed header rows followed by one item row per entry in arrayList. arrayListimg
 * (image URLs) and arrayListabout (descriptions) must be at least as long as arrayList.
 */
public class ListViewAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {

    private Context context;
    LayoutInflater inflater;
    private ArrayList<String>arrayListimg;
    private ArrayList<String>arrayListabout;
    private ArrayList<Bitmap>arrayListbmp;
    /**
     * Shows the loading drawable while a URL is fetched and head_girl if it fails; with memory and
     * disk caching off, each bind of a row downloads its image again.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.loading)
		.showImageOnFail(R.drawable.head_girl)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

    private ArrayList<String>			arrayList;
    private String[] imgIdArray;
    private ImageView[] tips;
    private ImageView[] mImageViews;

    public ListViewAdapter(Context context,ArrayList<String> arrayList,ArrayList<String>arrayListimg ,ArrayList<String>arrayListabout) {
        this.context = context;
        this.arrayList = arrayList;
        this.arrayListimg = arrayListimg;
        this.arrayListabout = arrayListabout;
    }
    @Override
    public int getCount() {

        // Three header rows plus one per entry, e.g. 5 entries give 8 rows.
        return arrayList.size()+3;
    }
    /**
     * ListView uses these values as view type indices, so they must stay between 0 and
     * getViewTypeCount() - 1, i.e. 0 to 3.
     */
    final int TYPE_1=0;
	final int TYPE_2=1;
	final int TYPE_3=2;
	final int TYPE_4=3;
    @Override
    public Object getItem(int position) {
       // Valid only for item rows: for positions 0 to 2 the index is negative and ArrayList.get
       // throws IndexOutOfBoundsException.
       return arrayList.get(position-3);
    }
   
   @Override
   public int getItemViewType(int position) {
	   // Position 0 is the search bar (TYPE_2), 1 the carousel (TYPE_1), 2 the menu (TYPE_4), and
	   // any later position an item row (TYPE_3).
	   switch (position) {
	case 0:
		return TYPE_2;
	case 1:
		return TYPE_1;
	case 2:
		return TYPE_4;
	default:
		return TYPE_3;
	}
   }
   @Override
   public int getViewTypeCount() {
	return 4;
   }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	private static final class ViewHolder1 {
		 Button bt;
		 EditText et;
		 ViewGroup group;
		 TextView tv;
		 ViewPager viewPager;
	   }
	private static final class ViewHolder2{
		TextView tv;
		EditText et;
		Button bt;
	}
	    /**
	     * Holder tagged on item rows, caching the title, description and image views so rebinding
	     * skips findViewById.
	     */
	    private static final class ViewHolder3 {
		TextView textView;
		TextView textViewabout;
		ImageView imageview;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		ViewHolder3 holder3 = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// ListView only passes back a convertView of the same view type, so setup and listeners
		// run once per inflated view and the recycled path just reads the tag.
		if(convertView==null){
			   inflater = LayoutInflater.from(context);
			switch(type)  {
			case TYPE_1:
				 holder1 = new ViewHolder1();
				convertView =LayoutInflater.from(context).inflate(R.layout.activity_two, null);
				holder1.group=(ViewGroup)convertView.findViewById(R.id.viewGroup);
				holder1.viewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
				convertView.setTag(holder1);
				// The length of this array sets both the number of indicator dots and the modulus
				// used for carousel paging.
				imgIdArray = new String[] { "http://203.0.113.10/file/index/picture/1.png",
	                    "http://203.0.113.10/file/index/picture/2.png", 
	                    "http://203.0.113.10/file/index/picture/3.png", 
	                    "http://203.0.113.10/file/index/picture/4.png" };
				// One dot per image, the first drawn as focused; the 10 x 10 params set here are
				// replaced by the wrap-content params passed to addView, which add 5 px margins on
				// each side.
				tips = new ImageView[imgIdArray.length];
			    for(int i=0; i<tips.length; i++){  
		            ImageView imageView = new ImageView(context);  
		            imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));  
		            tips[i] = imageView;  
		            if(i == 0){  
		                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);  
		            }else{  
		                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);  
		            }  
		              
		            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(  
		                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
		            layoutParams.leftMargin = 5;  
		            layoutParams.rightMargin = 5;  
		            holder1.group.addView(imageView, layoutParams);  
		        } 
			    mImageViews	 =new ImageView[imgIdArray.length];  
			    for(int i=0; i<mImageViews.length; i++){              
		            ImageView imageView = new ImageView(context);  
		            mImageViews[i] = imageView;
		            imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
		          
					   // The loader is given a default configuration before displayImage, which
					   // needs one to run.
					   ImageLoader imageLoader = ImageLoader.getInstance();
					    ImageLoaderConfiguration config=ImageLoaderConfiguration.createDefault(context);
					   imageLoader.init(config);
			         imageLoader.displayImage(imgIdArray[i], imageView,options);
		        }
			    
				// Registering this adapter as the listener routes page changes to onPageSelected,
				// which updates the dots.
				holder1.viewPager.setAdapter(new MyAdapter());  
				holder1.viewPager.setOnPageChangeListener(this);  
				
				        // Starts at 4 * 100 = 400, a multiple of the image count, so 400 % 4 = 0
				        // shows the first image while leaving hundreds of pages to swipe in either
				        // direction.
				        holder1.viewPager.setCurrentItem(mImageViews.length * 100);
				
				break;
			case TYPE_2:
				 holder2 =new ViewHolder2();
				convertView =LayoutInflater.from(context).inflate(R.layout.main_top, null);
				holder2.tv=(TextView)convertView.findViewById(R.id.main_city);
				holder2.bt=(Button)convertView.findViewById(R.id.btnSearch);
				convertView.setTag(holder2);
				SharedPreferences sp=context.getSharedPreferences("SP", Context.MODE_PRIVATE);	
			
				// The "0" default marks a missing CITY entry; the name is then taken from
				// LocationUtils.cityName after getCNBylocation runs and saved under CITY so later
				// inflations read it from preferences.
				String city=sp.getString("CITY", "0");
				if(city.equals("0"))
				{
					LocationUtils lu=new LocationUtils();
					 lu.getCNBylocation(context);//获取当前地址的经纬度
					holder2.tv.setText(LocationUtils.cityName);
					SharedPreferences.Editor e=sp.edit();
		      		e.putString("CITY", LocationUtils.cityName);
		      		e.commit();
				}
				else 
				{
					holder2.tv.setText(city);
				}				
				// Tapping the city opens Selectcity with a fixed t1 value and empty t2 and t3.
				holder2.tv.setOnClickListener(new View.OnClickListener(){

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
                
				holder2.bt.setOnClickListener(new View.OnClickListener(){
				 @Override
					 public void onClick(View arg0) {
						// Empty input shows a toast and stays here; any other text, including only
						// spaces, opens Activitylist with it under "search".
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
			case TYPE_3:
			 	holder3 =new ViewHolder3();
				convertView =LayoutInflater.from(context).inflate(R.layout.item, null);
				holder3.textView=(TextView)convertView.findViewById(R.id.textview);
				holder3.textViewabout=(TextView)convertView.findViewById(R.id.detail);
				holder3.imageview =(ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder3);
			break;
			case TYPE_4:
				// The menu row has no holder and no data binding, so a recycled menu view is
				// returned unchanged.
				convertView =LayoutInflater.from(context).inflate(R.layout.menu, null);
				break;
			}
		}else{
			
			switch(type)  {
			
			case TYPE_1:
				holder1=(ViewHolder1) convertView.getTag();
			break;
			case TYPE_2:
				holder2=(ViewHolder2)convertView.getTag();
				break;
			case TYPE_3:
				holder3=(ViewHolder3) convertView.getTag();
			break;
			}
		}
	    // Only item rows are bound on every call; header rows keep what was set when they were
	    // inflated. Position 5, for example, shows entry 2 of each list.
	    switch(type) {
	    case TYPE_3:
		holder3.textView.setText(arrayList.get(position-3));

        holder3.textViewabout.setText(arrayListabout.get(position-3));
	       
		ImageLoader imageLoader = ImageLoader.getInstance();
	    ImageLoaderConfiguration config=ImageLoaderConfiguration.createDefault(context);
	   imageLoader.init(config);
       imageLoader.displayImage(arrayListimg.get(position-3), holder3.imageview,options);
	    }
		return convertView;
	}
	/**
	 * Focuses the dot at selectItems and unfocuses the rest; expects a value from 0 to tips.length
	 * - 1, which onPageSelected provides.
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
	  /**
	   * Fakes an endless carousel: a count of Integer.MAX_VALUE and positions reduced modulo the
	   * image count reuse the same four ImageViews, e.g. page 401 shows image 401 % 4 = 1.
	   */
	  public class MyAdapter extends PagerAdapter{  
	  
	        @Override  
	        public int getCount() {  
	            return Integer.MAX_VALUE;  
	        }  
	  
	        @Override  
	        public boolean isViewFromObject(View arg0, Object arg1) {  
	            // instantiateItem returns the page view itself as its key, so identity comparison
	            // is enough.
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
		// Reduces the page to a dot index, e.g. page 402 focuses dot 402 % 4 = 2.
		setImageBackground(arg0 % mImageViews.length);  
	}
	  
	  
	
	
}
