/*
 * Runs the album picker. loadBuckets fills bucketList from MediaStore once storage access is
 * settled, and one grid shows either that list or the open album's images, switched by openBucket.
 * Grid taps open an album or toggle an image into chosenList, which survives moving between
 * albums. refresh updates the title, the count label and the grid after each change, and the 完成
 * button merges the choice into SharedPreferences through saveChosen before finish.
 */
package com.veldaria.utilView.iamge;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chentaoFramework.activity.BaseActivity;
import com.chentaoFramework.view.ToastView;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.util.ImageDisplayer;
import com.yigenzongygz.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册图片: the device's albums, then the images of one album. The user ticks up to
 * "can_add_image_size" images; 完成 appends them (fastjson list of ImageItem) under
 * "pref_temp_images" in the store "myApp_" + EXTRA_CAN_ADD_IMAGE_BIAOJI (or "myApp" without
 * it), where the calling screen reads them in onResume.
 */
public class ImageBucketChooseActivity extends BaseActivity {

	/**
	 * The limit on how many images this visit may tick; it is 9 when the extra is absent.
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	/**
	 * Appended to the preferences file name, so separate callers keep separate lists; 0 or an
	 * absent extra uses myApp.
	 */
	public static final String EXTRA_CAN_ADD_IMAGE_BIAOJI = "EXTRA_CAN_ADD_IMAGE_BIAOJI";

	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	/**
	 * Ticked items in tick order, kept across album changes; saveChosen stores them in this order.
	 */
	private List<ImageItem> chosenList = new ArrayList<ImageItem>();
	/** The album whose images are shown; null while the albums are shown. */
	private ImageBucket openBucket;
	private int canAddSize;
	private int biaoji;
	private TextView tvTitle, tv_bucket_ok;
	private BucketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_bucket_choose);
		canAddSize = getIntent().getIntExtra(EXTRA_CAN_ADD_IMAGE_SIZE, 9);
		biaoji = getIntent().getIntExtra(EXTRA_CAN_ADD_IMAGE_BIAOJI, 0);

		findViewById(R.id.txtfanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tv_bucket_ok = (TextView) findViewById(R.id.tv_bucket_ok);
		tv_bucket_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveChosen();
				finish();
			}
		});
		GridView gv_bucket = (GridView) findViewById(R.id.gv_bucket);
		adapter = new BucketAdapter();
		gv_bucket.setAdapter(adapter);
		// Positions map straight onto whichever list the adapter shows, and openBucket decides
		// which one that is.
		gv_bucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (openBucket == null) {
					openBucket = bucketList.get(position);
				} else {
					toggle(openBucket.imageList.get(position));
				}
				refresh();
			}
		});
		// Draws the empty albums grid and a count of 0 before anything is loaded.
		refresh();

		// Reading the albums needs the storage (API 33+: images) permission from the user.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES"
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		// Below API 23 the permission is granted at install, so loading starts at once. Otherwise
		// request code 1 asks first, and loading waits for the answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, 1);
		} else {
			loadBuckets();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Loads whatever the answer was; a refusal ends in a SecurityException inside loadBuckets
		// and an empty grid.
		loadBuckets();
	}

	/**
	 * Groups the device's images (newest first) by album, keeping the albums in the order of
	 * their newest image.
	 */
	private void loadBuckets() {
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			// Runs on the main thread, sorted by DATE_ADDED with the newest first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				// Column indexes follow the projection: 0 is _ID, 1 is DATA and 2 is
				// BUCKET_DISPLAY_NAME.
				String path = cursor.getString(1);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				// Rows with no album name are grouped together into one album with a blank name.
				String name = cursor.getString(2) == null ? "" : cursor.getString(2);
				// Albums are keyed by display name, so two folders with the same name merge into
				// one album.
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.sourcePath = path;
				bucket.imageList.add(item);
				// count is kept equal to the imageList size; the grid label shows it.
				bucket.count = bucket.imageList.size();
			}
		} catch (SecurityException e) {
			// Permission refused: no albums to show.
			System.out.println("ImageBucketChooseActivity " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Replaces the list wholesale, so calling this a second time does not duplicate albums.
		bucketList = new ArrayList<ImageBucket>(buckets.values());
		refresh();
	}

	private void toggle(ImageItem item) {
		if (item.isSelected) {
			item.isSelected = false;
			chosenList.remove(item);
		} else if (chosenList.size() >= canAddSize) {
			// With canAddSize 3 and three images ticked, a fourth tap only shows this toast;
			// unticking one frees a slot.
			ToastView toast = new ToastView(this, "最多选择" + canAddSize + "张图片");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			item.isSelected = true;
			chosenList.add(item);
		}
	}

	private void refresh() {
		tvTitle.setText(openBucket == null ? "相册" : openBucket.bucketName);
		// Shows the chosen count over the limit, for example 完成(2/9).
		tv_bucket_ok.setText("完成(" + chosenList.size() + "/" + canAddSize + ")");
		adapter.notifyDataSetChanged();
	}

	/** Appends the chosen images to what the store already holds. */
	private void saveChosen() {
		// With nothing chosen, the stored list is left untouched.
		if (chosenList.isEmpty()) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(biaoji != 0 ? "myApp_" + biaoji : "myApp", MODE_PRIVATE);
		List<ImageItem> stored = new ArrayList<ImageItem>();
		String prefStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(prefStr)) {
			// Entries already stored come first, and the new ones follow in tick order.
			stored.addAll(JSON.parseArray(prefStr, ImageItem.class));
		}
		stored.addAll(chosenList);
		// commit returns only after the write, so the list is stored before finish returns to the
		// caller's onResume.
		sp.edit().putString("pref_temp_images", JSON.toJSONString(stored)).commit();
	}

	@Override
	public void onBackPressed() {
		// Back from an album returns to the albums; back from the albums leaves without choosing.
		if (openBucket != null) {
			openBucket = null;
			refresh();
		} else {
			super.onBackPressed();
		}
	}

	/** Albums (cover, name and count) or, with an album open, its images with their ticks. */
	private class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Uses the same switch as the click handler, so positions agree between the two.
			return openBucket == null ? bucketList.size() : openBucket.imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return openBucket == null ? bucketList.get(position) : openBucket.imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell each time, as in ImagePublishAdapter: a reused cell could receive a
			// late image meant for another position.
			View cell = View.inflate(ImageBucketChooseActivity.this, R.layout.image_bucket_item, null);
			ImageView img = (ImageView) cell.findViewById(R.id.img_bucket_item);
			CheckBox ckb = (CheckBox) cell.findViewById(R.id.ckb_bucket_item);
			TextView tv = (TextView) cell.findViewById(R.id.tv_bucket_item);
			ImageItem shown;
			if (openBucket == null) {
				ImageBucket bucket = bucketList.get(position);
				// An album is created only when its first image is added, so index 0, its newest
				// image, is always there for the cover.
				shown = bucket.imageList.get(0);
				tv.setText(bucket.bucketName + "(" + bucket.count + ")");
				tv.setVisibility(View.VISIBLE);
			} else {
				shown = openBucket.imageList.get(position);
				// The tick mirrors isSelected, which toggle keeps in step with chosenList.
				ckb.setChecked(shown.isSelected);
				ckb.setVisibility(View.VISIBLE);
			}
			// Shows the thumbnail when it exists, otherwise the source, loaded off the main
			// thread.
			ImageDisplayer.getInstance(ImageBucketChooseActivity.this).displayBmp(img, shown.thumbnailPath, shown.sourcePath);
			return cell;
		}
	}
}
