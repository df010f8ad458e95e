/*
 * Drives the SDK's web screens by acting as their pages: page() calls the JavaScript interface
 * each screen registered on its WebView. The gold store must load with the session cookie and pass
 * complete, cancel, error and destroy to the gold listeners. The generic screen must show the URL
 * and title from its intent, toggle its progress view and be able to hide its action bar. A
 * payment's transaction page must pass its results to the payment listeners. Listeners append to
 * calls, and each test compares the whole sequence at the end.
 */
package com.ixsanix.game.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventGold;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;
import com.ixsanix.game.sdk.webkit.IxsanixJavascriptInterface;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewScreensTest extends SdkTestCase {
    /**
     * JUnit creates a new instance for each test, so this list always starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.ixsanix_webview);
    }

    /** What the page does: calls the screen's JavaScript interface. */
    private static void page(Activity activity, String command, String json) {
        ((IxsanixJavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("ixsanix")).executeCommand(command, json);
    }

    @Test
    public void theGoldStoreLogsInByTheSessionCookieAndItsPageReachesTheGoldListeners() throws Exception {
        // signIn leaves a session id in the settings, which the gold screen then writes as its
        // cookie.
        signIn(newAccount());
        IxsanixEventGold.GoldEventListener listener = new IxsanixEventGold.GoldEventListener() {
            public void onCreateGold() { calls.add("create"); }
            public void onDestroyGold() { calls.add("destroy"); }
            public void onCompleteGold() { calls.add("complete"); }
            public void onCancelGold() { calls.add("cancel"); }
            public void onErrorGold(Exception e) { calls.add("error " + e.getMessage()); }
        };
        IxsanixEventGold.addEventListener(listener);
        try {
            Activity gold = Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get();
            assertEquals("https://www.dev-portal.example/members/cart/purchase/gold/", shadowOf(webView(gold)).getLastLoadedUrl());
            assertTrue(webView(gold).getSettings().getJavaScriptEnabled());
            // The cookie is read for the host's root address, so it applies to the whole host and
            // holds the settings' session id.
            assertEquals("JOHRENID=" + com.ixsanix.game.sdk.core.IxsanixSdkCore.getSettings().getSessionId(),
                    CookieManager.getInstance().getCookie("https://www.dev-portal.example/"));
            page(gold, "complete", "{}");
            // A screen finishes after one command, so each later command uses a freshly built
            // screen, and each of those adds its own create.
            assertTrue(gold.isFinishing());
            Activity cancelled = Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get();
            page(cancelled, "cancel", null);
            // The error's __RESULT text becomes the message of the exception the gold listener
            // receives.
            page(Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get(), "error", "{\"__RESULT\":\"store closed\"}");
            // A screen destroyed without any command adds just create then destroy. The finished
            // screens above are never destroyed, so they add no destroy.
            Robolectric.buildActivity(IxsanixGoldActivity.class).setup().destroy();
        } finally {
            // Removed in finally so that a failed assertion does not leave the listener on the
            // static event.
            IxsanixEventGold.removeEventListener(listener);
        }
        assertEquals(List.of("create", "complete", "create", "cancel", "create", "error store closed", "create", "destroy"), calls);
    }

    @Test
    public void theGenericWebViewShowsTheGivenUrlAndTitle() {
        Intent intent = new Intent().putExtra("URL", "https://www.dev-portal.example/news/").putExtra("TITLE", "News").putExtra("theme_color", 0);
        IxsanixGenericWebViewActivity generic = Robolectric.buildActivity(IxsanixGenericWebViewActivity.class, intent).setup().get();
        assertEquals("https://www.dev-portal.example/news/", shadowOf(webView(generic)).getLastLoadedUrl());
        Toolbar toolbar = generic.findViewById(R.id.ixsanix_toolbar);
        assertEquals("News", toolbar.getTitle());

        View progress = generic.findViewById(R.id.ixsanix_webview_progress);
        // The client's page callbacks are called by hand, because Robolectric's WebView does not
        // load pages. Page started shows the progress view and page finished hides it.
        shadowOf(webView(generic)).getWebViewClient().onPageStarted(webView(generic), "https://www.dev-portal.example/news/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView(generic)).getWebViewClient().onPageFinished(webView(generic), "https://www.dev-portal.example/news/");
        assertEquals(View.GONE, progress.getVisibility());

        // showUrl reuses the same screen: it loads the new address and retitles the toolbar.
        generic.showUrl("https://www.dev-portal.example/events/", "Events");
        assertEquals("https://www.dev-portal.example/events/", shadowOf(webView(generic)).getLastLoadedUrl());
        assertEquals("Events", toolbar.getTitle());
        // A hide_actionbar extra of true makes the screen hide its support action bar.
        Activity hidden = Robolectric.buildActivity(IxsanixGenericWebViewActivity.class, new Intent().putExtra("hide_actionbar", true)).setup().get();
        assertTrue(!((androidx.appcompat.app.AppCompatActivity) hidden).getSupportActionBar().isShowing());
    }

    @Test
    public void aPaymentsTransactionOpensAndItsPageReachesThePaymentListeners() {
        IxsanixEventPayment.PaymentEventListener listener = new IxsanixEventPayment.PaymentEventListener() {
            public void onCreatePayment() { calls.add("create"); }
            public void onDestroyPayment() { calls.add("destroy"); }
            public void onCompletePayment(Map<String, Object> data) { calls.add("complete " + data.get("__RESULT")); }
            public void onCancelPayment(Map<String, Object> data) { calls.add("cancel " + data); }
            public void onErrorPayment(Exception e) { calls.add("error " + e.getMessage()); }
        };
        IxsanixEventPayment.addEventListener(listener);
        try {
            // The transaction is opened from a built UnityPlayerNativeActivity. Robolectric does
            // not launch the intent it starts, so that intent is used below to build each payment
            // screen.
            Activity host = Robolectric.buildActivity(com.ixsanix.unity.UnityPlayerNativeActivity.class).setup().get();
            IxsanixPayment payment = new IxsanixPayment();
            payment.setTransactionUrl("https://www.dev-portal.example/payment/transaction/P1");
            payment.openTransactionDialog(host, 0);
            Intent intent = shadowOf(host).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(IxsanixPaymentActivity.class, intent).setup().get();
            assertEquals("https://www.dev-portal.example/payment/transaction/P1", shadowOf(webView(screen)).getLastLoadedUrl());
            assertEquals(context.getString(R.string.page_title_payment), screen.getTitle());
            // The JSON is parsed into the map that onCompletePayment receives, so
            // data.get("__RESULT") gives "paid".
            page(screen, "complete", "{\"__RESULT\":\"paid\"}");
            assertTrue(screen.isFinishing());
            // The same intent builds each fresh screen, because the previous one finished after
            // its command.
            Activity again = Robolectric.buildActivity(IxsanixPaymentActivity.class, intent).setup().get();
            page(again, "error", "{\"__RESULT\":\"card declined\"}");
            // An empty JSON object arrives as an empty map, which the listener prints as {}.
            page(Robolectric.buildActivity(IxsanixPaymentActivity.class, intent).setup().get(), "cancel", "{}");
            // An empty string still counts as an error command, and the listener's exception then
            // has a null message, as the expected "error null" shows.
            page(Robolectric.buildActivity(IxsanixPaymentActivity.class, intent).setup().get(), "error", "");
        } finally {
            IxsanixEventPayment.removeEventListener(listener);
        }
        // There are no destroy entries, because none of these screens is destroyed.
        assertEquals(List.of("create", "complete paid", "create", "error card declined", "create", "cancel {}", "create", "error null"), calls);
    }
}
