/*
 * Tests the patient health file against the stub server: history sections, cases with pictures in
 * three slots, paging of cases, and exams. Before each test a fake media store is installed and
 * read access granted. picture() stores a uniquely coloured image in it, and addFromAlbum selects
 * images through the app's album picker, driving both screens' lifecycles by hand. assertPictures
 * fetches each saved picture's URL and compares its bytes with the file. file() logs in a new
 * user, adds one patient and opens that patient's file. addCase sends a case through A_AllItenJson
 * directly when a test only needs one on the server.
 */
package com.veldaria.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaria.RunApp;
import com.veldaria.StubServerTest;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.modelRequest.A_AllItenJson;
import com.veldaria.util.MyDialog;
import com.veldaria.utilView.iamge.ImageBucket;
import com.veldaria.utilView.iamge.ImageBucketChooseActivity;
import com.yigenzongygz.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.veldaria.activity.PatientJobsTest.addPatient;
import static com.veldaria.activity.PatientJobsTest.back;
import static com.veldaria.activity.PatientJobsTest.control;
import static com.veldaria.activity.PatientJobsTest.meTabEntry;
import static com.veldaria.activity.PatientJobsTest.open;
import static com.veldaria.activity.PatientJobsTest.pick;
import static com.veldaria.activity.PatientJobsTest.row;
import static com.veldaria.activity.PatientJobsTest.rows;
import static com.veldaria.activity.PatientJobsTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthFileJobsTest extends StubServerTest {
	/**
	 * The counter is static and only grows, so every picture made in the run has its own colour
	 * and bytes, and byte comparisons can tell pictures apart.
	 */
	private static int shade = 1;
	private FakeMediaProvider media;

	/** The device's media store, which the album picker reads, with the app allowed to read it. */
	@Before
	public void mediaStore() {
		// FakeMediaProvider is registered under the MediaStore authority, so the app's content
		// resolver queries reach it.
		media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
	}

	@After
	public void closeMediaStore() {
		// Each test gets a new provider from mediaStore, and this shuts down the previous one.
		media.shutdown();
	}

	/** Makes a small picture of its own colour and puts it in the media store; returns its file. */
	static File picture(String folder, String name) throws IOException {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		// The colour is opaque black ORed with shade times 0x010305: shade 1 gives 0xff010305 and
		// shade 2 gives 0xff02060a, after which the counter moves on.
		bmp.eraseColor(0xff000000 | shade++ * 0x010305);
		// The stream is closed before the query below, so the PNG is fully written when the file
		// is read back.
		try (OutputStream out = cr.openOutputStream(uri)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The DATA column gives the picture's file path; addFromAlbum later compares it with each
		// picker item's sourcePath.
		try (Cursor c = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			return new File(c.getString(0));
		}
	}

	static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops at the first non-positive count, which marks end of stream for this
			// buffer.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** The pictures of a grid are the given files, as the server serves them back. */
	static void assertPictures(List<ImageItem> shown, File... files) throws IOException {
		assertEquals(files.length, shown.size());
		for (int i = 0; i < files.length; i++) {
			// Every picture the server returns for a record is expected to carry id 20.
			assertEquals(20, shown.get(i).getId());
			// The URL the record points to must serve exactly the bytes of the local file, so each
			// picture went up intact and in order.
			assertArrayEquals(Files.readAllBytes(files[i].toPath()), fetch(shown.get(i).getSourcePath()));
		}
	}

	/** Taps a grid cell; the cell after the last picture offers camera or album, then the album. */
	static void addFromAlbum(ActivityController<? extends Activity> screen, GridView grid, String album, File... files) {
		// The cell after the pictures is the add cell at count - 1; it opens a camera-or-album
		// dialog, and btn_photocard picks the album.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_photocard).performClick();
		// The screen is paused before the picker is taken and stopped after it, the order in which
		// a screen hands over to the next one.
		screen.pause();
		ActivityController<? extends Activity> picker = control(screen.get());
		screen.stop();
		GridView gv = (GridView) picker.get().findViewById(R.id.gv_bucket);
		// The picker first shows albums; tapping the one named album switches the same grid to
		// that album's pictures.
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (((ImageBucket) gv.getAdapter().getItem(i)).bucketName.equals(album)) {
				gv.performItemClick(null, i, i);
				break;
			}
		}
		for (File f : files) {
			// Each file's cell is found by path and tapped. A file missing from the album is
			// simply not picked, and the count check below then fails.
			for (int i = 0; i < gv.getAdapter().getCount(); i++) {
				if (((ImageItem) gv.getAdapter().getItem(i)).sourcePath.equals(f.getPath())) {
					gv.performItemClick(null, i, i);
				}
			}
		}
		TextView ok = (TextView) picker.get().findViewById(R.id.tv_bucket_ok);
		// The done button's text starts with 完成( followed by the number picked and a slash, so it
		// must count exactly the files passed.
		assertTrue(ok.getText().toString(), ok.getText().toString().startsWith("完成(" + files.length + "/"));
		ok.performClick();
		assertTrue(picker.get().isFinishing());
		// The screen is brought back before the finished picker is torn down, so the picked
		// pictures reach it through its resume.
		screen.restart().resume();
		picker.pause().stop().destroy();
	}

	/** The health file of the user's first patient, opened from the file list. */
	static C_MyPatientFragmentActivity openFile(Activity files) {
		ListView list = (ListView) files.findViewById(R.id.ct_xlist);
		await(() -> rows(list) > 0);
		// The tap position adds the header count, while the id stays 0, the first patient.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		return (C_MyPatientFragmentActivity) open(files);
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void historySectionsAreEditedAndTheFileShowsThem() {
		UserInfoModel user = login("13800000811");
		addPatient(user, "孙七", 1);
		ActivityController<? extends Activity> files = meTabEntry(R.id.tv_wo_file);
		C_MyPatientFragmentActivity file = openFile(files.get());
		View a = file.fragmentA.getView();
		assertTrue(texts(a).contains("[孙七]"));
		assertTrue(texts(a).contains("[1980-01-02]"));
		assertTrue(texts(a).contains("[A型]"));
		// The four arrays run in parallel: section row, box to tick, field that shows the result,
		// and the text expected. For example, at i = 1 the family-history box yields " 糖尿病 备注".
		int[] rows = {R.id.rl_obstericalhistory, R.id.rl_familyhistory, R.id.rl_allergyhistory, R.id.rl_habit};
		int[] boxes = {R.id.rdb_hunyushi_1_1, R.id.ckb_jiazu_1_2, R.id.ckb_guomin_2_3, R.id.ckb_geren_1_1};
		int[] shown = {R.id.tv_obstericalhistory, R.id.tv_familyhistory, R.id.tv_allergyhistory, R.id.tv_habit};
		String[] sent = {"已婚 备注", " 糖尿病 备注", " 花粉 备注", " 吸烟 备注"};
		for (int i = 0; i < 4; i++) {
			a.findViewById(rows[i]).performClick();
			Activity section = open(file);
			section.findViewById(boxes[i]).performClick();
			((EditText) section.findViewById(R.id.ed_other)).setText("备注");
			section.findViewById(R.id.tv_lijiyuyue).performClick();
			// Saving posts to the server; the section closes only once that finishes, and only
			// then does the test return to the file.
			await(section::isFinishing);
			back(file, section);
			assertEquals(sent[i], ((TextView) a.findViewById(shown[i])).getText().toString());
		}
		// Back on the list, which reloads; the file opened again shows what the server keeps.
		file.finish();
		// Finishing the file returns to the list, and a pause and resume there reloads it; a new
		// adapter instance marks the reload as done.
		ListView list = (ListView) files.get().findViewById(R.id.ct_xlist);
		Object before = list.getAdapter();
		files.pause().resume();
		await(() -> list.getAdapter() != before);
		// The file is opened again, so the fields now come from the server's copy rather than from
		// the edits kept on screen.
		String again = texts(openFile(files.get()).fragmentA.getView());
		assertTrue(again, again.contains("[已婚 备注]") && again.contains("[糖尿病 备注]")
				&& again.contains("[花粉 备注]") && again.contains("[吸烟 备注]"));
	}

	/** The file of the user's only patient, opened from the health file list. */
	static C_MyPatientFragmentActivity file(String mobile) {
		UserInfoModel user = login(mobile);
		addPatient(user, "周八", 1);
		return openFile(RunApp.start(new Intent(RuntimeEnvironment.getApplication(), C_MyPatientFileActivity.class)));
	}

	@Test
	public void addACaseWithPicturesInTheirSlotsThenPageThroughThem() throws IOException {
		// Four pictures share one folder and one sits in DCIM/Camera/, so the second slot is
		// filled from a different album.
		File[] p = {picture("Pictures/Reports/", "p1"), picture("Pictures/Reports/", "p2"), picture("DCIM/Camera/", "p3"),
				picture("Pictures/Reports/", "p4"), picture("Pictures/Reports/", "p5")};
		C_MyPatientFragmentActivity file = file("13800000812");
		file.findViewById(R.id.radio_c_mypatient_b).performClick();
		View tab = file.fragmentB.getView();
		await(() -> tab.findViewById(R.id.ll_show_nodataimg).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.tv_pay).performClick();
		ActivityController<? extends Activity> addCtl = control(file);
		C_MyPaitenFrgBAddActivity add = (C_MyPaitenFrgBAddActivity) addCtl.get();
		add.findViewById(R.id.tv_time).performClick();
		// The date picked reappears as 2024-03-05 in the case list, which confirms the helper's
		// month is the one shown.
		pick(new int[] {2024, 3, 5});
		set(add, R.id.ed_hospital, "协和医院");
		set(add, R.id.ed_keshi, "内科");
		set(add, R.id.ed_doctor, "钱医生");
		set(add, R.id.ed_binqingzhusu_1, "咳嗽");
		set(add, R.id.ed_result_1, "感冒");
		set(add, R.id.ed_yongyao_1, "多喝水");
		set(add, R.id.ed_yizhu_1, "休息");
		// Each slot gets its own album pass: two pictures, then one from DCIM, then two more.
		addFromAlbum(addCtl, add.gridview_binqingzhusu_1, "Pictures", p[0], p[1]);
		addFromAlbum(addCtl, add.gridview_yongyao_1, "DCIM", p[2]);
		addFromAlbum(addCtl, add.gridview_yizhu_1, "Pictures", p[3], p[4]);
		// The zoom view shows a chosen picture and removes it.
		add.gridview_yizhu_1.performItemClick(null, 1, 1);
		Activity zoom = open(add);
		assertEquals("2/2", ((TextView) zoom.findViewById(R.id.photo_tv_num)).getText().toString());
		zoom.findViewById(R.id.photo_bt_del).performClick();
		zoom.findViewById(R.id.photo_bt_exit).performClick();
		back(add, zoom);
		assertEquals(1, add.mDataList_3.size());
		add.findViewById(R.id.ll_lijiyuyue).performClick();
		await(add::isFinishing);
		back(file, add);
		ListView list = (ListView) tab.findViewById(R.id.ct_xlist);
		await(() -> rows(list) == 1);
		assertTrue(texts(list).contains("[就诊时间:] [2024-03-05] [诊断结果:] [感冒] [就医信息:] [协和医院|内科]"));

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		C_MyPaitenFrgBSelActivity detail = (C_MyPaitenFrgBSelActivity) open(file);
		// Pictures load after the detail opens, so this waits for the first slot's two pictures
		// before reading anything.
		await(() -> detail.mDataList_1.size() == 2);
		assertEquals("钱医生", ((EditText) detail.findViewById(R.id.ed_doctor)).getText().toString());
		assertPictures(detail.mDataList_1, p[0], p[1]);
		// The grid's adapter holds the same objects as mDataList_1, not copies.
		assertSame(detail.mDataList_1.get(0), detail.gridview_binqingzhusu_1.getAdapter().getItem(0));
		assertPictures(detail.mDataList_2, p[2]);
		assertPictures(detail.mDataList_3, p[3]);
		// Read-only: a picture opens the pager over the record's pictures.
		detail.gridview_binqingzhusu_1.performItemClick(null, 1, 1);
		Activity photos = open(detail);
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewpager)).getCurrentItem());
	}

	/** Long-presses the row and confirms the dialog that asks before deleting it. */
	static void deleteRow(ListView list, int position) {
		View row = row(list, position);
		// Consumed, so the tap that opens the record does not follow.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, list.getHeaderViewsCount() + position, position));
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定删除此记录", ((TextView) dialog.findViewById(R.id.v_dialog_message)).getText().toString());
		// Pressing the dialog's positive button sends the delete.
		dialog.positive.performClick();
	}

	static ImageItem item(File f) {
		ImageItem item = new ImageItem();
		item.sourcePath = f.getPath();
		return item;
	}

	/** Adds a case through the app's own request, as the add screen sends it. */
	static void addCase(String time, List<ImageItem> pictures) {
		A_AllItenJson json = new A_AllItenJson(Robolectric.buildActivity(Activity.class).setup().get());
		// The static flag is cleared first, so the await below waits for this request and not an
		// earlier one.
		A_AllItenJson.isPatientCaseAdd = false;
		// Pictures go only into the first slot. The patient id is read from
		// C_MyPatientFileActivity.jiuZhenRenModel_intent, which is static, so a file must have
		// been opened beforehand.
		json.setPatientCaseAdd(pictures, new ArrayList<ImageItem>(), new ArrayList<ImageItem>(),
				ygzApplication.getInstance().getUserInfo().getId(), C_MyPatientFileActivity.jiuZhenRenModel_intent.getId(),
				time, "老医院", "外科", "", "", "骨折", "", "");
		await(() -> A_AllItenJson.isPatientCaseAdd);
	}

	@Test
	public void editACaseKeepingItsPicturesThenDeleteIt() throws IOException {
		File[] p = {picture("Pictures/Old/", "o1"), picture("Pictures/Old/", "o2"), picture("Pictures/New/", "n1")};
		C_MyPatientFragmentActivity file = file("13800000813");
		addCase("2024-01-02", new ArrayList<ImageItem>(Arrays.asList(item(p[0]), item(p[1]))));
		file.findViewById(R.id.radio_c_mypatient_b).performClick();
		ListView list = (ListView) file.fragmentB.getView().findViewById(R.id.ct_xlist);
		// The case was added outside the screen, so the tab is refreshed from page 1 to pick it
		// up.
		file.fragmentB.onRefresh(1);
		await(() -> rows(list) == 1);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		ActivityController<? extends Activity> ctl = control(file);
		C_MyPaitenFrgBSelActivity detail = (C_MyPaitenFrgBSelActivity) ctl.get();
		await(() -> detail.mDataList_1.size() == 2);
		// The detail opens read-only; chk_right_title switches its fields to editing.
		assertTrue(!detail.findViewById(R.id.ed_hospital).isEnabled());
		detail.chk_right_title.performClick();
		set(detail, R.id.ed_hospital, "新医院");
		addFromAlbum(ctl, detail.gridview_binqingzhusu_1, "Pictures", p[2]);
		detail.findViewById(R.id.ll_lijiyuyue).performClick();
		await(detail::isFinishing);
		back(file, detail);
		// The list row joins hospital and department with a bar, so the new hospital appearing
		// there means the edit was saved.
		await(() -> texts(list).contains("[新医院|外科]"));
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		C_MyPaitenFrgBSelActivity again = (C_MyPaitenFrgBSelActivity) open(file);
		await(() -> again.mDataList_1.size() == 3);
		// The edited case keeps its two pictures and appends the new one, in the order they were
		// added.
		assertPictures(again.mDataList_1, p[0], p[1], p[2]);
		deleteRow(list, 0);
		await(() -> file.fragmentB.getView().findViewById(R.id.ll_show_nodataimg).getVisibility() == View.VISIBLE);
	}

	@Test
	public void casesComeTwentyAPage() {
		C_MyPatientFragmentActivity file = file("13800000814");
		for (int i = 1; i <= 21; i++) {
			// Month i % 12 + 1 stays between 1 and 12 and the day runs from 1 to 21: i = 11 gives
			// 2023-12-11 and i = 12 gives 2023-01-12.
			addCase(String.format("2023-%02d-%02d", i % 12 + 1, i), new ArrayList<ImageItem>());
		}
		file.findViewById(R.id.radio_c_mypatient_b).performClick();
		ListView list = (ListView) file.fragmentB.getView().findViewById(R.id.ct_xlist);
		file.fragmentB.onRefresh(1);
		await(() -> rows(list) == 20);
		// Twenty rows make a full page, so the list carries one footer for loading more.
		assertEquals(1, list.getFooterViewsCount());
		// populateItems lays out the list's children, so the last child is the footer view and can
		// be clicked.
		shadowOf(list).populateItems();
		list.getChildAt(list.getChildCount() - 1).performClick();
		await(() -> rows(list) == 21);
	}

	@Test
	public void addEditAndDeleteAnExam() throws IOException {
		File[] p = {picture("Pictures/Exam/", "e1"), picture("Pictures/Exam/", "e2"), picture("Pictures/Exam/", "e3")};
		C_MyPatientFragmentActivity file = file("13800000815");
		file.findViewById(R.id.radio_c_mypatient_c).performClick();
		View tab = file.fragmentC.getView();
		await(() -> tab.findViewById(R.id.ll_show_nodataimg).getVisibility() == View.VISIBLE);
		tab.findViewById(R.id.tv_pay).performClick();
		ActivityController<? extends Activity> addCtl = control(file);
		Activity add = addCtl.get();
		add.findViewById(R.id.tv_time).performClick();
		pick(new int[] {2024, 2, 3});
		set(add, R.id.ed_jigou, "体检中心");
		set(add, R.id.ed_miaoshu, "正常");
		addFromAlbum(addCtl, (GridView) add.findViewById(R.id.auth_company_photo_gridview), "Pictures", p[0], p[1]);
		add.findViewById(R.id.tv_lijiyuyue).performClick();
		await(add::isFinishing);
		back(file, add);
		ListView list = (ListView) tab.findViewById(R.id.ct_xlist);
		await(() -> rows(list) == 1);
		assertTrue(texts(list).contains("[体检时间:] [2024-02-03] [体检中心:] [体检中心]"));

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		ActivityController<? extends Activity> ctl = control(file);
		C_MyPaitenFrgCSelActivity detail = (C_MyPaitenFrgCSelActivity) ctl.get();
		await(() -> detail.mDataList.size() == 2);
		assertPictures(detail.mDataList, p[0], p[1]);
		detail.chk_right_title.performClick();
		GridView grid = (GridView) detail.findViewById(R.id.auth_company_photo_gridview);
		// The first picture is removed in the zoom view and a third is added, so the saved exam
		// should hold the second and third.
		grid.performItemClick(null, 0, 0);
		Activity zoom = open(detail);
		zoom.findViewById(R.id.photo_bt_del).performClick();
		zoom.findViewById(R.id.photo_bt_exit).performClick();
		back(detail, zoom);
		addFromAlbum(ctl, grid, "Pictures", p[2]);
		detail.findViewById(R.id.tv_lijiyuyue).performClick();
		await(detail::isFinishing);
		back(file, detail);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		C_MyPaitenFrgCSelActivity again = (C_MyPaitenFrgCSelActivity) open(file);
		// The wait also requires the first picture's id to be 20, the id assertPictures expects,
		// before the bytes are compared.
		await(() -> again.mDataList.size() == 2 && again.mDataList.get(0).getId() == 20);
		assertPictures(again.mDataList, p[1], p[2]);
		// The list must still hold that single exam before the long-press delete empties the tab.
		await(() -> rows(list) == 1);
		deleteRow(list, 0);
		await(() -> tab.findViewById(R.id.ll_show_nodataimg).getVisibility() == View.VISIBLE);
	}
}
