/*
 * Requests the image file names for one activity id as soon as it is built, and adds one ImageView
 * per name to a vertical LinearLayout. The reply is a bar-separated list loaded through the image
 * loader. initcomplete is then called with the layout, and subclasses override it to place the
 * layout.
 */
package com.example.yuyue;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class showimg {
	LinearLayout linear;
	Context context;
	/**
	 * Shows a loading placeholder and caches in memory and on disk; RGB_565 uses 2 bytes per pixel
	 * instead of 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading).cacheInMemory(true)
			.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	Post getimg;

	public void initcomplete(LinearLayout v) {

	}

	showimg(Context ct, final String id) {
		context = ct;
		linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.VERTICAL);
		getimg = new Post() {

			@Override
			public void haveresult(String tx, int tag, int code) {
				super.haveresult(tx, tag, code);
				String s1 = tx.replaceAll("\r|\n", "");
				String[] temp = s1.split("[|]");
				ImageLoader imageLoader = ImageLoader.getInstance();
				ImageLoaderConfiguration configuration = ImageLoaderConfiguration
						.createDefault(context);
				imageLoader.init(configuration);
				// Splitting "" yields [""], so this guard prevents one image with an empty file
				// name; an empty reply still reaches initcomplete with no children.
				if (!s1.equals("")) {
					for (String x : temp) {
						ImageView img = new ImageView(context);
						imageLoader.displayImage(
								"http://203.0.113.10/file/activity/detail/"
										+ id + "/" + x, img, options);
						linear.addView(img);
					}

				}
				initcomplete(linear);

			}
		};
		getimg.send("getactivityimg", "id=" + id, 0, 0);
	}
}
