/*
 * Drives picture attachments from end to end. A stub media provider exposes one JPEG that setUp
 * writes. The feedback form opens the picker, and the picked path comes back as an activity
 * result. The picture then shows in the form's grid and in the viewer, and sending the feedback
 * uploads its bytes, which the stub server serves back. Other tests cover a picture deleted before
 * sending, the camera cell's capture intent and a grid cell reused for another picture. Each test
 * depends on setUp filling Media.path and registering the provider; tearDown stops the
 * environment.
 */
package hik.business.pbg.portal.view;

import static hik.business.pbg.portal.PortalTestEnv.type;
import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.view.adapter.GridContentAdapter;
import hik.business.pbg.portal.view.alarm_info.AlarmInfoActivity;
import hik.business.pbg.portal.view.alarm_info.FeedbackAlarmActivity;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.business.pbg.portal.view.photoselect.PhotoSelectActivity;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;
import stubs.server.StubServer;

/** Picking pictures of the phone and viewing them; feedback whose picture goes through the storage chain. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {
    private PortalTestEnv env;
    /**
     * The JPEG's file in the app's cache directory; one test deletes it so the picked path no
     * longer points at a file.
     */
    private File picture;
    /** The phone's picture: a JPEG three times as wide as high, made in setUp. */
    private byte[] jpeg;

    /** The phone's picture table: one JPEG. */
    public static class Media extends ContentProvider {
        /**
         * Absolute path of the JPEG. It is static because the provider is created by Robolectric,
         * so setUp sets it before registering the class.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // DATA gives the file path and SIZE the file's length at query time; every
                        // other requested column reads 0.
                        case MediaStore.Images.Media.DATA: row[i] = path; break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = "fire.jpg"; break;
                        case MediaStore.Images.Media.SIZE: row[i] = new File(path).length(); break;
                        default: row[i] = 0; break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert returns null, and delete and update report zero rows, so the provider serves
         * reads only.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start(MainScreenTest.ALARMS);
        // A 60x20 bitmap gives the 3:1 proportions the viewer check relies on. One solid colour,
        // compressed at quality 100, becomes the bytes the upload is later compared with.
        Bitmap made = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        made.eraseColor(0xff2080c0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        made.compress(Bitmap.CompressFormat.JPEG, 100, out);
        jpeg = out.toByteArray();
        picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fire.jpg");
        Files.write(picture.toPath(), jpeg);
        Media.path = picture.getAbsolutePath();
        // Registered under MediaStore's authority, so MediaStore queries made in the app reach
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The bitmap an image view shows, the last layer of a cross-fade; null for anything else. */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof LayerDrawable) {
            // During a cross-fade the view holds a LayerDrawable. Its last layer is taken so the
            // wait sees the incoming picture rather than the earlier drawable.
            d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        }
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    @Test
    public void aPickedPictureIsStoredAndNamedInTheFeedback() throws Exception {
        AlarmInfoActivity info = env.openAlarm(env.open(TabMainActivity.class, env.signIn("zhang", "Zhang12345")), "a3");
        TextView other = info.findViewById(R.id.btnOtherOperate);
        // The test waits until the button is shown with the expected feedback label before
        // clicking it.
        waitUntil("the feedback button", () -> other.isShown() && "反馈火情".contentEquals(other.getText()));
        other.performClick();
        // nextStarted gives the intent the info screen started, and that intent is then opened as
        // a real activity.
        FeedbackAlarmActivity feedback = env.open(FeedbackAlarmActivity.class, PortalTestEnv.nextStarted(info));
        feedback.findViewById(R.id.iv_pic).performClick();
        // The picker is started for a result. The test later hands the picker's result back
        // against this same request intent.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

        // the picker lists the phone's picture; picking it and confirming hands it back
        PhotoSelectActivity picker = env.open(PhotoSelectActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.photo_grid);
        // The grid must hold two cells for the provider's single picture. The test taps index 1.
        waitUntil("the phone's pictures", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_commit).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns its selection as a parcelable list under "photo_select", inside the
        // bundle "photo_select_bundle". The first path must be the file written in setUp.
        ArrayList<Photo> photos = result.getBundleExtra("photo_select_bundle").getParcelableArrayList("photo_select");
        assertEquals(picture.getAbsolutePath(), photos.get(0).getPath());

        // The picker's result is delivered to the form under the original request intent and
        // RESULT_OK.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // the picked picture shows in the form and opens in the viewer
        GridView attached = feedback.findViewById(R.id.gridView);
        waitUntil("the attachment", () -> attached.getAdapter().getCount() == 1 && attached.getChildCount() == 1);
        // Clicking position 0, the only attachment, starts the viewer; nextStarted then gives its
        // intent.
        attached.performItemClick(attached.getChildAt(0), 0, 0);
        Intent view = PortalTestEnv.nextStarted(feedback);
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        PhotoViewActivity viewer = env.open(PhotoViewActivity.class, view);
        ViewPager pages = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pages.getAdapter().getCount());
        ImageView shown = viewer.findViewById(R.id.img_main_pic);
        // the viewer shows the picture decoded (not the error picture), scaled in its own proportions
        waitUntil("the picture", () -> bitmapOf(shown) != null);
        Bitmap seen = bitmapOf(shown);
        // The bitmap may be scaled, so its proportions are checked with a 3-pixel tolerance. For
        // example, 60x20 scaled to 300x100 gives |300 - 3*100| = 0. The failure message shows the
        // actual size.
        assertTrue(seen.getWidth() + "x" + seen.getHeight(), Math.abs(seen.getWidth() - 3 * seen.getHeight()) <= 3);

        type(feedback, R.id.tv_content, "Photo of the front");
        feedback.findViewById(R.id.btn_feedback).performClick();
        JsonObject alarm = env.server.find("alarms", "alarmId", "a3");
        // The feedback is posted while the test waits; the server's record for a3 gains a
        // "feedback" array once it arrives.
        waitUntil("the feedback", () -> alarm.get("feedback") != null);
        JsonObject entry = ((JsonArray) alarm.get("feedback")).get(0).getAsJsonObject();
        String url = StubServer.text(entry, "picUrls");
        // picUrls must hold a path starting with "/pic?id=", which httpUrl below turns into a full
        // address on the stub server.
        assertTrue(url, url.startsWith("/pic?id="));

        // the storage node keeps the picture's bytes
        java.net.HttpURLConnection read = (java.net.HttpURLConnection) new java.net.URL(env.server.httpUrl(url)).openConnection();
        // Reading that address back must give exactly the bytes written in setUp.
        assertArrayEquals(jpeg, read.getInputStream().readAllBytes());
    }

    @Test
    public void aPictureGoneBeforeTheFeedbackIsSentIsOfferedAgainAndNotNamed() throws Exception {
        AlarmInfoActivity info = env.openAlarm(env.open(TabMainActivity.class, env.signIn("zhang", "Zhang12345")), "a3");
        TextView other = info.findViewById(R.id.btnOtherOperate);
        waitUntil("the feedback button", () -> other.isShown() && "反馈火情".contentEquals(other.getText()));
        other.performClick();
        FeedbackAlarmActivity feedback = env.open(FeedbackAlarmActivity.class, PortalTestEnv.nextStarted(info));
        feedback.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        PhotoSelectActivity picker = env.open(PhotoSelectActivity.class, pick.intent);
        GridView grid = picker.findViewById(R.id.photo_grid);
        waitUntil("the phone's pictures", () -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        picker.findViewById(R.id.tv_commit).performClick();
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // the picture is deleted on the phone before the feedback is sent
        assertTrue(picture.delete());
        type(feedback, R.id.tv_content, "Photo of the front");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The test waits for a CustomAlertDialog to be showing, then checks that a3 received no
        // feedback entry.
        waitUntil("the offer to send again", () -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertNull(env.server.find("alarms", "alarmId", "a3").get("feedback"));
    }

    @Test
    public void theCameraCellHandsTheCameraAContentUri() {
        // Registers a resolvable activity for ACTION_IMAGE_CAPTURE, so the camera intent has an
        // app to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With is_show_camera set, the grid must show two cells; the camera cell is clicked at
        // index 0.
        PhotoSelectActivity picker = env.open(PhotoSelectActivity.class, new Intent().putExtra("is_show_camera", true));
        GridView grid = picker.findViewById(R.id.photo_grid);
        waitUntil("the camera cell", () -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // another app writes the picture, so the file goes out through the file provider, not as file://
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT URI must have the content scheme; the whole URI is the failure message.
        assertEquals(String.valueOf(out), "content", out.getScheme());
    }

    @Test
    public void aCellShownAgainForAnotherPictureDeletesThatPicture() {
        AlarmItemBean bean = new AlarmItemBean();
        bean.setAlarmId("a3");
        // Opened directly with a bean whose alarm id is a3, without signing in.
        FeedbackAlarmActivity feedback = env.open(FeedbackAlarmActivity.class, new Intent().putExtra("bean", bean));
        GridView attached = feedback.findViewById(R.id.gridView);
        GridContentAdapter adapter = (GridContentAdapter) attached.getAdapter();
        adapter.addData(new ArrayList<>(Arrays.asList(new Photo("/sdcard/one.jpg"), new Photo("/sdcard/two.jpg"))));
        // the grid hands the first picture's cell back to show the second one, whose delete is tapped
        View cell = adapter.getView(1, adapter.getView(0, null, attached), attached);
        cell.findViewById(R.id.img_small_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog's button is found by its text through AccountTest.withText and
        // tapped.
        AccountTest.withText(confirm.getWindow().getDecorView(), feedback.getString(R.string.pbg_portal_confirm)).performClick();
        // One photo must remain, and it must be the first, so the reused cell deleted the picture
        // it currently shows.
        assertEquals(1, adapter.getCount());
        assertEquals("/sdcard/one.jpg", adapter.getItem(0).getPath());
    }
}
