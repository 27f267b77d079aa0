package hik.bussiness.isms.vmsphone;


import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;


import org.robolectric.Robolectric;

import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.video.VideoTestSupport;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import stubs.server.StubServer;

/**
 * What the vmsphone tests share: a signed-in session on the stand-in server (what a login leaves:
 * account, token, system_name "isee"), a host activity for the module's fragments, and waiting.
 */
final class VmsTestSupport {

    /** One user, a region with a sub-region holding two cameras, and an empty region. */
    static final String INPUT = "{\"users\": [{\"userName\": \"ida\", \"userId\": \"u-9\", \"password\": \"Vms#2024\"}],"
            + " \"regions\": [{\"indexCode\": \"r-1\", \"name\": \"Campus\"},"
            + "  {\"indexCode\": \"r-2\", \"name\": \"North gate\", \"parentIndexCode\": \"r-1\"},"
            + "  {\"indexCode\": \"r-9\", \"name\": \"Empty lot\"}],"
            + " \"cameras\": [{\"indexCode\": \"c-1\", \"name\": \"Gate east\", \"regionIndexCode\": \"r-2\"},"
            + "  {\"indexCode\": \"c-2\", \"name\": \"Gate west\", \"regionIndexCode\": \"r-2\"}]";

    private VmsTestSupport() {
    }

    static String signIn(Context context, StubServer server, String userName) {
        JsonObject user = server.user(userName);
        String token = server.openSession(user);
        SharePrefenceUtil.putValue(context, "system_name", "isee");
        HiAccount account = new HiAccount();
        account.setAccountName(userName);
        account.setUserIndexCode(StubServer.userId(user));
        account.setMultiRouteId("0");
        account.setCTGT(token);
        account.setPlatformAddress("https://" + StubServer.HOST + ":" + server.port());
        HiCoreServerClient.getInstance().setAccountInfo(account);
        return token;
    }

    /** An activity holding the given fragment, resumed and visible. */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "menu").commitNow();
        fragment.setUserVisibleHint(true);
        return activity;
    }

    /** Clicks the list row (or the view itself, outside lists) showing this text. */
    static void click(View root, String text) {
        View v = text(root, text);
        View row = v;
        while (row != null && row.getParent() instanceof View
                && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        (row != null && row.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? row : v).performClick();
    }

    /** The shown text view with exactly this text, or null. */
    static View text(View root, String text) {
        for (android.widget.TextView v : VideoTestSupport.findAll(root, android.widget.TextView.class)) {
            if (text.contentEquals(v.getText()) && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
