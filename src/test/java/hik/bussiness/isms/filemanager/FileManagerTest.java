/*
 * Tests the local file manager reached from the portal's settings drawer. setUp starts a portal
 * with no seeded events, saves two pictures through HiMediaManager, and writes one video with its
 * thumbnail straight into the media directory under the app's private storage, all dated today, so
 * each test begins with three files in one date group. openFiles signs in, clicks the settings
 * file entry, builds FilesManagerActivity from the started intent and waits until the grid shows
 * all three. Grid positions are looked up by file type through indexOf rather than assumed, and
 * checks on disk count the entries in the per-type day folders. The last two tests compare the set
 * of player threads before and after to tell whether a video player was started and later stopped.
 */
package hik.bussiness.isms.filemanager;

import static hik.business.pbg.portal.PortalTestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import org.MediaPlayer.PlayM4.StandInStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import hik.business.pbg.portal.PortalTestEnv;
import hik.business.pbg.portal.view.main.TabMainActivity;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * The local files that two captures and a record saved, from the settings drawer: the
 * list by date, selecting and deleting, the picture viewer and the video player.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private PortalTestEnv env;
    /**
     * Root of the media directory; the picture, video and thumbnail day folders that the tests
     * count sit beneath it.
     */
    private File root;
    /**
     * Formatted with Locale.US as yyyy-MM-dd, the name of the day folders the files are written to
     * and counted in.
     */
    private String today;

    @Before
    public void setUp() throws Exception {
        env = PortalTestEnv.start("");
        Application app = RuntimeEnvironment.getApplication();
        root = new File(SdCardUtils.getSdCardPrivateDirPath(app) + File.separator + AppUtils.getAppName(app)
                + File.separator + "media" + File.separator + "HiFrame");
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        HiMediaManager media = HiMediaManager.getInstance();
        for (int i = 0; i < 2; i++) {
            byte[] jpeg = StandInStream.jpeg(640, 360, System.currentTimeMillis());
            // A false return fails setup at once instead of leaving fewer files than the three the
            // tests expect.
            assertTrue(media.savePicture(new HiPictureData(jpeg, jpeg.length, 640, 360)));
            // Keeps the two saves' capture times apart, so they never share a millisecond.
            Thread.sleep(5);
        }
        record(new File(root, "video/" + today + "/rec1.mp4"), new File(root, "thumbnail/" + today + "/rec1.jpg"));
    }

    @After
    public void tearDown() throws Exception {
        env.stop();
    }

    /** A recording of 2 s in the form the stand-in recorders write, with its thumbnail. */
    private static void record(File video, File thumbnail) throws IOException {
        video.getParentFile().mkdirs();
        thumbnail.getParentFile().mkdirs();
        // The recording is stamped a minute in the past.
        long start = System.currentTimeMillis() - 60000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(StandInStream.header(640, 360, 15, start));
        // Thirty frames at 15 per second make the 2 s: frame i is stamped start + i*1000/15 ms, so
        // frame 15 lands at start + 1000 and frame 29 at start + 1933, and frames 0 and 15 are key
        // frames (i % 15 == 0), one per second.
        for (int i = 0; i < 30; i++) {
            out.write(StandInStream.frame(i % 15 == 0 ? StandInStream.FRAME_KEY : StandInStream.FRAME_DELTA,
                    start + i * 1000L / 15, 64));
        }
        try (FileOutputStream f = new FileOutputStream(video)) {
            f.write(out.toByteArray());
        }
        try (FileOutputStream f = new FileOutputStream(thumbnail)) {
            f.write(StandInStream.jpeg(64, 36, start));
        }
    }

    private FilesManagerActivity openFiles() {
        Intent intent = env.signIn("admin", "Admin12345");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        // The settings entry exists only once the main screen has inflated the drawer, so it is
        // polled before the click.
        waitUntil("the settings", () -> main.findViewById(hik.business.pbg.portal.R.id.pgb_portal_setting_file) != null);
        main.findViewById(hik.business.pbg.portal.R.id.pgb_portal_setting_file).performClick();
        Intent files = PortalTestEnv.nextStarted(main);
        FilesManagerActivity activity = Robolectric.buildActivity(FilesManagerActivity.class, files).setup().get();
        // Three attached children in the day's grid means both pictures and the video are listed.
        waitUntil("the files", () -> grid(activity) != null && grid(activity).getChildCount() == 3);
        return activity;
    }

    /**
     * Returns the grid of the first list row that holds one, or null while none is attached, which
     * the callers' waits treat as not ready yet.
     */
    private static GridView grid(FilesManagerActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.thumb_picture_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            GridView grid = list.getChildAt(i).findViewById(R.id.files_grid_view);
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Returns the position of the (skip+1)th item of the given type. The decrement runs only when
     * the type matches, so with items [VIDEO, PICTURE, PICTURE] and skip 1 the check sees 1 at
     * position 1 and 0 at position 2, returning 2; an absent type fails the test.
     */
    private static int indexOf(GridView grid, LocalPicture.ImageType type, int skip) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((LocalPicture) grid.getAdapter().getItem(i)).getType() == type && skip-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void tap(GridView grid, int position) {
        // Uses the position as both the child index and the item id; the child index equals the
        // adapter position only while all three items are attached, which openFiles waits for.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static int filesIn(File dir) {
        String[] names = dir.list();
        // File.list returns null for a folder that does not exist, which counts as zero files.
        return names == null ? 0 : names.length;
    }

    /** The day's three files; a selected picture shared, two deleted. */
    @Test
    public void theFilesOfTheDayAreListedAndSelectedOnesDeleted() {
        FilesManagerActivity activity = openFiles();
        TextView date = activity.findViewById(R.id.group_date_text);
        // The (3) suffix on the date header is the group's file count.
        assertTrue(date.getText().toString(), date.getText().toString().endsWith("(3)"));

        IsmsCommonTitleBar title = activity.findViewById(R.id.file_title_bar);
        // The first right-hand title button enters selection mode, so the taps that follow select
        // files instead of opening them.
        title.getRightView(0).performClick();
        GridView grid = grid(activity);
        tap(grid, indexOf(grid, LocalPicture.ImageType.PICTURE, 0));
        // sharing hands the picture on through the file provider
        activity.findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND_MULTIPLE intent that
        // holds the streams.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri shared = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", shared.getScheme());

        // Adds the second picture to the selection, so the delete removes both pictures and keeps
        // the video.
        tap(grid, indexOf(grid, LocalPicture.ImageType.PICTURE, 1));
        activity.findViewById(R.id.delete_btn).performClick();
        // The second button of the confirmation dialog confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(hik.hui.dialog.R.id.hui_dialog_layout2_button2).performClick();

        waitUntil("one file left", () -> grid(activity) != null && grid(activity).getChildCount() == 1);
        assertEquals(0, filesIn(new File(root, "picture/" + today)));
        assertEquals(1, filesIn(new File(root, "video/" + today)));
    }

    /** A picture opens the viewer at its place; deleting it there removes the file. */
    @Test
    public void aPictureOpensTheViewerWhichDeletesIt() {
        FilesManagerActivity activity = openFiles();
        GridView grid = grid(activity);
        int picture = indexOf(grid, LocalPicture.ImageType.PICTURE, 0);
        tap(grid, picture);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        FileImageActivity images = Robolectric.buildActivity(FileImageActivity.class, viewer).setup().get();
        // The viewer's page text is 1-based over all three files, so the picture at grid position
        // p shows p+1 of 3.
        assertEquals((picture + 1) + "/3", ((TextView) images.findViewById(R.id.image_page_text)).getText().toString());

        images.findViewById(R.id.delete_text_view).performClick();
        // Confirms the delete; the file is gone from disk by the next line, without waiting.
        ShadowDialog.getLatestDialog().findViewById(hik.hui.dialog.R.id.hui_dialog_layout2_button2).performClick();
        assertEquals(1, filesIn(new File(root, "picture/" + today)));
        // The total drops from 3 to 2 once the file is deleted.
        assertEquals("2", ((TextView) images.findViewById(R.id.image_page_text)).getText().toString().split("/")[1]);
    }

    /** The video plays, pauses, and a capture while playing saves a picture. */
    @Test
    public void theVideoPlaysPausesAndCaptures() {
        FilesManagerActivity activity = openFiles();
        GridView grid = grid(activity);
        tap(grid, indexOf(grid, LocalPicture.ImageType.VIDEO, 0));
        Intent play = shadowOf(activity).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        View seekBar = player.findViewById(R.id.hui_seek_bar);
        // The seek bar shows only once the video is playing, which a capture needs.
        waitUntil("playing", () -> seekBar.getVisibility() == View.VISIBLE);

        player.findViewById(R.id.player_action_capture_button).performClick();
        // A third file in today's picture folder, beside the two from setUp, proves the capture
        // was saved.
        waitUntil("the capture saved", () -> filesIn(new File(root, "picture/" + today)) == 3);

        View pause = player.findViewById(R.id.player_action_pause_button);
        pause.performClick();
        assertTrue(pause.isSelected());
        // While paused, the pause button is selected and capture is disabled.
        assertFalse(player.findViewById(R.id.player_action_capture_button).isEnabled());
    }

    /** The threads of the stand-in file player that are running. */
    private static Set<Thread> players() {
        Set<Thread> players = new HashSet<>();
        // Thread.getAllStackTraces covers every live thread of the process; only the alive ones
        // with the player thread name are kept.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "stand-in-file-player".equals(thread.getName())) {
                players.add(thread);
            }
        }
        return players;
    }

    private ActivityController<VideoPlayActivity> openVideo(FilesManagerActivity activity) {
        GridView grid = grid(activity);
        tap(grid, indexOf(grid, LocalPicture.ImageType.VIDEO, 0));
        // The intent is the next one the list started, after the tap on the video.
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** A video left before it starts playing is not played on after. */
    @Test
    public void theVideoLeftBeforeItStartsIsNotPlayed() {
        FilesManagerActivity activity = openFiles();
        Set<Thread> before = players();
        // Pauses, stops and destroys the player right after setup; the 300 ms idle that follows
        // lets any delayed start run, and the sets must still match, so no player thread was
        // started.
        openVideo(activity).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before, players());
    }

    /** A video left before it reports playing is stopped. */
    @Test
    public void theVideoLeftBeforeItPlaysIsStopped() throws InterruptedException {
        FilesManagerActivity activity = openFiles();
        Set<Thread> before = players();
        ActivityController<VideoPlayActivity> player = openVideo(activity);
        // Idling the main looper 200 ms lets playback start; containsAll being false means at
        // least one new player thread appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(before.containsAll(players()));
        player.pause().stop().destroy();
        // A real sleep rather than a looper idle, since the player thread runs apart from the main
        // looper and needs time to end after destroy.
        Thread.sleep(500);
        assertEquals(before, players());
    }
}
