/*
 * Drives the home activity, started from its launch intent, under Robolectric, with every test
 * moving the main looper clock forward itself through idle and settle to reach delayed work such
 * as the loading swap, the delayed start and the share cooldown. The update manager comes from the
 * Updates shadow, and the billing client is set up through its static hooks in setUp and cleared
 * in reset, so each test begins from a known store state. Most actions are checked twice through
 * both: once from the on-screen button and once from the drawer menu item with the same id, on a
 * single activity instance.
 */
package com.draterel.montessori.englishtextbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.*;
import com.android.billingclient.api.*;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.*;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import textbook.dialogs.*;

/** The home screen (ParentActivity), started from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.Updates.class, instrumentedPackages = "com.google.android.play.core.appupdate")
public class HomeScreenTest {
    /**
     * Package of the app under test, used for the launch intent and inside the expected store and
     * share links.
     */
    static final String PKG = "com.draterel.montessori.englishtextbook";
    /**
     * Expected more-apps listing as name=icon-resource-entry pairs in adapter order; the test
     * appends a comma after every row, so the string ends with one.
     */
    static final String APPS = "Urdu Qaida KG=neela_qaida,Mathematics KG=math_icon_kg,English KG=english_icon_kg,"
            + "Urdu KG=urdu_icon_kg1,AllinOne Class 01=all_in_one,Gk Class 01=gk_01,Islamiat Class 01=islamiyat_icon_1,"
            + "English Class 01=english_icon_1,Urdu Class 01=urdu_icon_1,AllinOne Class 02=all_in_one,"
            + "English Class 02=eng_2,Mathematics Class 02=maths_icon_2,Islamiat Class 02=islamiyat_icon_2,"
            + "AllinOne Class 03=all_in_one,English Class 03=eng_3,Islamiat Class 03=islamiyat_icon_3,"
            + "Mathematics Class 03=math_icon_3,";
    /**
     * Static because the shadow's static create method has no instance to read from; setUp
     * replaces it before each test so update state does not carry over.
     */
    static FakeAppUpdateManager updates;
    Context app = RuntimeEnvironment.getApplication();
    ActivityController<ParentActivity> controller;
    ParentActivity activity;

    /**
     * Makes the activity's update check receive the fake manager; the instrumentedPackages entry
     * in Config lets Robolectric intercept that package's classes.
     */
    @Implements(AppUpdateManagerFactory.class)
    public static class Updates {
        @Implementation
        protected static AppUpdateManager create(Context c) {
            return updates;
        }
    }

    /**
     * Offers the remove_ads product by default; cancelOrNoProductDetailsChangesNothing empties the
     * list to cover the missing-details case.
     */
    @Before
    public void setUp() {
        updates = new FakeAppUpdateManager(app);
        BillingClient.setStoreProducts("remove_ads");
    }

    /**
     * setup() runs create, start and resume, and idle(0) then runs only tasks already due, leaving
     * delayed ones such as the 6 s loading swap pending.
     */
    void open() {
        controller = Robolectric.buildActivity(ParentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(PKG)).setup();
        activity = controller.get();
        idle(0);
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due within that span.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String text(View view) {
        return ((TextView) view).getText().toString();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Pops the next recorded start, so each intent is returned once and a later call sees the
     * following one or null.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    String viewed() {
        var view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    boolean drawerOpen() {
        return ((DrawerLayout) view(R.id.home_layout)).isOpen();
    }

    /**
     * The drawer moves with an animation: a second of looper time lets it run, computeScroll
     * pushes it to its end state so isOpen reports the result, and idle(0) runs whatever that step
     * posts.
     */
    void settle() {
        idle(1000);
        view(R.id.home_layout).computeScroll();
        idle(0);
    }

    /**
     * Clicks every ImageButton in the toolbar, which is where the navigation toggle sits; any
     * other image button there would be clicked too.
     */
    void toggle() {
        var bar = (ViewGroup) view(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        settle();
    }

    /**
     * With nav the id is fired as a navigation menu item after opening the drawer, so button and
     * menu item must share ids; either way the drawer must end closed.
     */
    void press(int id, boolean nav) {
        if (nav) {
            toggle();
            assertTrue(drawerOpen());
            ((NavigationView) view(R.id.navigation_menu)).getMenu().performIdentifierAction(id, 0);
        } else {
            view(id).performClick();
        }
        settle();
        assertFalse(drawerOpen());
    }

    /**
     * Both paths run on one activity, so each check must undo what it leaves open, for example by
     * dismissing a dialog or going back.
     */
    void both(int id, Consumer<Boolean> check) {
        open();
        press(id, false);
        check.accept(false);
        press(id, true);
        check.accept(true);
    }

    /**
     * The app wraps its intent in a chooser; this unwraps EXTRA_INTENT and checks the inner
     * action.
     */
    Intent chosen(String action) {
        var chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    @Test
    public void homeOpensWithAdsUpdateCheckAndDrawer() {
        // Version code 2 with the immediate type, so the immediate flow must be visible as soon as
        // open returns.
        updates.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        open();
        // Before the 6000 ms idle the loading layout hides the start button; after it the two
        // swap.
        assertTrue(shown(R.id.loadinglayot));
        assertFalse(shown(R.id.btnstart_layout));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RemoveAdsDialog);
        assertEquals("interstitial request " + activity.getString(R.string.admob_int_start),
                ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertTrue(updates.isImmediateFlowVisible());
        assertEquals("V(1.0)", text(view(R.id.txt_version_code)));
        idle(6000);
        assertFalse(shown(R.id.loadinglayot));
        assertTrue(shown(R.id.btnstart_layout));
        toggle();
        assertTrue(drawerOpen());
        toggle();
        assertFalse(drawerOpen());
    }

    /**
     * ad says whether an interstitial should have loaded, and leave pauses the activity after the
     * click; MainActivity must start exactly at 1000 ms, so nothing at 999 ms and the start one
     * millisecond later, even while paused.
     */
    void start(boolean ad, boolean leave) {
        open();
        idle(6000);
        assertEquals(ad, activity.interstitialAd != null);
        view(R.id.button_start).performClick();
        assertEquals("This action lead to Advertisement", ShadowToast.getTextOfLatestToast());
        if (leave) {
            controller.pause();
        }
        idle(999);
        assertNull(started());
        idle(1);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void startOpensMainActivityAfterTheAdOrWithoutOne() {
        start(true, false);
        start(true, true);
        // With no active network on the third run no interstitial loads, yet start still opens
        // MainActivity on the same delay.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(false, false);
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        open();
        press(R.id.btn_rate, false);
        // checkActivities is still off here, so the market intent is recorded whether or not
        // anything could handle it.
        assertEquals("market://details?id=" + PKG, viewed());
        var web = "http://play.google.com/store/apps/details?id=" + PKG;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                new ResolveInfo());
        // Now startActivity fails for intents nothing resolves, so the market link fails and only
        // the web page registered just above can open.
        shadowOf(activity.getApplication()).checkActivities(true);
        press(R.id.btn_rate, true);
        assertEquals(web, viewed());
    }

    @Test
    public void privacyPolicyShowsThePolicyText() {
        both(R.id.btn_policy, nav -> {
            var policy = ShadowDialog.getLatestDialog();
            assertTrue(policy instanceof PrivacyPolicyDialog && policy.isShowing());
            assertEquals(app.getString(R.string.privacy_policy), text(policy.findViewById(android.R.id.message)));
            policy.dismiss();
        });
    }

    @Test
    public void shareOffersTheLinkAndPausesTheButton() {
        both(R.id.btn_share, nav -> {
            var send = chosen(Intent.ACTION_SEND);
            assertEquals("text/plain", send.getType());
            assertEquals(app.getString(R.string.shareSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Read the English textbook on your phone: http://share.example/" + PKG,
                    send.getStringExtra(Intent.EXTRA_TEXT));
            // The share button stays disabled until 2000 ms have passed, which the drawer run on
            // the same activity relies on before it presses it again.
            assertFalse(view(R.id.btn_share).isEnabled());
            idle(2000);
            assertTrue(view(R.id.btn_share).isEnabled());
        });
    }

    @Test
    public void feedbackMailsSupport() {
        both(R.id.btn_feed, nav -> {
            var mail = chosen(Intent.ACTION_SENDTO);
            assertEquals("mailto:support@app.example", mail.getDataString());
            assertEquals("App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        });
    }

    @Test
    public void moreAppsListsTheAppsUntilBack() {
        both(R.id.btn_more, nav -> {
            assertFalse(shown(R.id.top_layout));
            assertTrue(shown(R.id.policy_container));
            var list = (RecyclerView) view(R.id.rv_moreApps);
            var adapter = list.getAdapter();
            String apps = "";
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Rows are created with view type 0 and bound by index, so the check does not
                // depend on RecyclerView layout; each icon is named by the resource its drawable
                // was created from.
                var row = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(row, i);
                View item = row.itemView;
                int icon = shadowOf(((ImageView) item.findViewById(R.id.more_app_icon)).getDrawable()).getCreatedFromResId();
                apps += text(item.findViewById(R.id.more_app_name)) + "=" + app.getResources().getResourceEntryName(icon) + ",";
            }
            assertEquals(APPS, apps);
            // The drawer run leaves through system back and the button run through btnBack; both
            // must bring top_layout back.
            if (nav) {
                activity.onBackPressed();
            } else {
                view(R.id.btnBack).performClick();
            }
            assertTrue(shown(R.id.top_layout));
            assertFalse(shown(R.id.policy_container));
        });
    }

    @Test
    public void backAsksBeforeExiting() {
        open();
        activity.onBackPressed();
        // The first back shows a confirmation instead of finishing; negative only dismisses it,
        // and a second back followed by positive finishes.
        var exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", text(exit.getTitleView()));
        var found = new ArrayList<View>();
        exit.getCustomView().findViewsWithText(found, "DO YOU WANT TO EXIT!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        exit.findViewById(R.id.app_link_follow).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp", viewed());
        exit.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks positive on the latest dialog, the RemoveAdsDialog shown at open unless another has
     * opened since; idle(0) delivers the billing callbacks.
     */
    void buy() {
        var offer = (RemoveAdsDialog) ShadowDialog.getLatestDialog();
        offer.getButton(RemoveAdsDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * A completed purchase stores isPurchased and recreates the activity, so controller.get()
     * returns a new instance, which activity is then set to. Exactly one Ads line means the
     * recreated screen made no interstitial request. dialogs counts every dialog shown since the
     * test began.
     */
    void assertPurchased(boolean purchased, int dialogs) {
        assertEquals(purchased, app.getSharedPreferences("removeAdsPref", 0).getBoolean("isPurchased", false));
        assertEquals(purchased, activity != controller.get());
        activity = controller.get();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(!purchased, shown(R.id.animation_view));
    }

    @Test
    public void buyingRecreatesHomeWithoutAds() {
        // Queues response code 0 with this purchase for the next flow; the purchase must come out
        // acknowledged.
        var purchase = new Purchase("token", 1);
        BillingClient.setNextPurchaseResult(0, purchase);
        open();
        // Tapping animation_view opens a second offer dialog, hence two shown dialogs.
        view(R.id.animation_view).performClick();
        buy();
        assertEquals("Purchase Complete", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isAcknowledged());
        assertPurchased(true, 2);
    }

    @Test
    public void alreadyOwnedRemovesAdsToo() {
        // Queues response code 7 with no purchase; it must also count as purchased, with only the
        // dialog from open shown.
        BillingClient.setNextPurchaseResult(7);
        open();
        buy();
        assertPurchased(true, 1);
    }

    @Test
    public void cancelOrNoProductDetailsChangesNothing() {
        // Nothing is queued, so the purchase does not complete.
        open();
        buy();
        assertPurchased(false, 1);
        // With an empty product list, even a queued success must leave ads on and show no toast.
        BillingClient.setStoreProducts();
        BillingClient.setNextPurchaseResult(0, new Purchase("token", 1));
        // Clearing the log makes the second open's interstitial request the only Ads line, as
        // assertPurchased requires.
        ShadowLog.reset();
        open();
        buy();
        assertPurchased(false, 2);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clears the billing client's static products and queued results so they cannot leak into the
     * next test.
     */
    @After
    public void reset() {
        BillingClient.reset();
    }
}
