/*
 * Drives the social API request classes against the test platform, with a signed-in user and one
 * befriended account set up before each test. Requests come ready-made from
 * IxsanixApi.getRequestApi() or getBatchApi(), or are built around the request API and set up with
 * setters. execute() runs synchronously and returns a typed response, while executeAsync reports
 * to a listener. Several tests read the same data through both APIs, so the two must agree. The
 * tests cover people and friend paging, user texts, thumbnails, payments, make-request token
 * renewal, ignore lists, activities, messages and the async callbacks.
 */
package com.ixsanix.game.sdk.osapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.osapi.activity.IxsanixActivityRequest;
import com.ixsanix.game.sdk.osapi.ignorelist.IxsanixIgnorelistRequest;
import com.ixsanix.game.sdk.osapi.ignorelist.IxsanixIgnorelistResponse;
import com.ixsanix.game.sdk.osapi.inspection.IxsanixInspectionResponse;
import com.ixsanix.game.sdk.osapi.makeRequest.IxsanixMakeResponse;
import com.ixsanix.game.sdk.osapi.message.IxsanixMessageRequest;
import com.ixsanix.game.sdk.osapi.model.IxsanixActivity;
import com.ixsanix.game.sdk.osapi.model.IxsanixMessage;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;
import com.ixsanix.game.sdk.osapi.model.IxsanixPaymentItem;
import com.ixsanix.game.sdk.osapi.model.IxsanixPerson;
import com.ixsanix.game.sdk.osapi.model.IxsanixUserText;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentResponse;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleRequest;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleResponse;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailRequest;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailResponse;
import com.ixsanix.testing.SdkTestCase;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SocialApiTest extends SdkTestCase {
    private String me;
    private String friend;

    @Before
    public void signInWithAFriend() throws Exception {
        // signIn returns the user id that the tests compare against the ids in the responses.
        me = signIn(newAccount());
        // The friend's email and nickname are built from me, so every test gets its own accounts,
        // and the nickname checked later can be predicted.
        friend = platform.register("friend-of-" + me + "@example.com", "x", "Friend of " + me);
        platform.befriend(me, friend);
    }

    @Test
    public void peopleProfileFriendAndPersonByGuid() throws Exception {
        IxsanixPeopleResponse profile = IxsanixApi.getRequestApi().requestProfile().execute();
        assertEquals(me, profile.getPersons().get(0).getId());
        IxsanixPerson person = IxsanixApi.getRequestApi().requestPerson(friend).execute().getPersons().get(0);
        assertEquals("Friend of " + me, person.getNickname());
        assertEquals(friend, IxsanixApi.getBatchApi().requestPerson(friend).execute().getPersons().get(0).getId());
        // Asking requestPerson for the signed-in user's own id is expected to fail rather than
        // return the profile.
        assertFalse(IxsanixApi.getRequestApi().requestPerson(me).execute().isSuccess());
    }

    @Test
    public void friendListHonoursFieldsCountStartIndexAndHasApp() throws Exception {
        String second = platform.register("second-of-" + me + "@example.com", "x", "Second");
        String third = platform.register("third-of-" + me + "@example.com", "x", "Third");
        platform.befriend(me, second);
        platform.befriend(me, third);
        // Worked case: the friends are friend, second and third, and hasApp=true drops second, so
        // totalResults is 2. startIndex 1 then skips the first match (friend), leaving only Third,
        // well within the count of 5.
        platform.person(second).put("hasApp", false);

        IxsanixPeopleRequest request = new IxsanixPeopleRequest(IxsanixApi.getRequestApi());
        request.setGuid("@me");
        request.setSelector("@friends");
        request.setHasApp(true);
        // Only nickname is asked for, so the thumbnail URL comes back null at the end of this
        // test.
        request.getFields().add("nickname");
        request.setStartIndex(1);
        request.setCount(5);
        IxsanixPeopleResponse response = request.execute();
        assertEquals(2, response.getTotalResults());
        assertEquals(1, response.getPersons().size());
        assertEquals("Third", response.getPersons().get(0).getNickname());
        assertNull(response.getPersons().get(0).getThumbnailUrl());
    }

    @Test
    public void userTextsArePostedReadUpdatedAndDeleted() throws Exception {
        IxsanixRequestApi api = IxsanixApi.getRequestApi();
        IxsanixUserText posted = api.postUserText("first").execute().getUserTexts().get(0);
        assertEquals(me, posted.getAuthorId());
        // A newly posted text starts as pending.
        assertEquals(IxsanixUserText.STATUS_PENDING, posted.getStatus());
        assertEquals("first", api.requestUserText(posted.getTextId()).execute().getUserTexts().get(0).getData());
        api.updateUserText(posted.getTextId(), "second").execute();
        // The update goes through the request API but is read through the batch API, so both must
        // see the same stored text.
        assertEquals("second", IxsanixApi.getBatchApi().requestUserText(posted.getTextId()).execute().getUserTexts().get(0).getData());
        assertTrue(api.deleteUserText(posted.getTextId()).execute().isSuccess());

        // After a delete, reading the same id gives a 404 with an error message and an empty list,
        // not a null one.
        IxsanixInspectionResponse gone = api.requestUserText(posted.getTextId()).execute();
        assertFalse(gone.isSuccess());
        assertEquals(404, gone.getResponseCode());
        assertEquals("No such text", gone.getErrorMessage());
        assertTrue(gone.getUserTexts().isEmpty());
    }

    @Test
    public void thumbnails() throws Exception {
        IxsanixThumbnailResponse response = IxsanixApi.getRequestApi().requestThumbnail(friend, IxsanixThumbnailRequest.SIZE_SMALL).execute();
        assertEquals(friend, response.getThumbnails().get(0).getId());
        // The thumbnail URL ends with the user id plus the size suffix, here friend +
        // "_small.png".
        assertTrue(response.getThumbnails().get(0).getUrl().endsWith(friend + "_small.png"));
        assertEquals(1, IxsanixApi.getBatchApi().requestThumbnail(me, IxsanixThumbnailRequest.SIZE_HUGE).execute().getThumbnails().size());
    }

    @Test
    public void aPostedPaymentIsPublishedAndReadBack() throws Exception {
        // The price of 300 and quantity of 2 give the 600 total checked after the payment is read
        // back.
        IxsanixPaymentItem item = new IxsanixPaymentItem();
        item.setItemId("sword");
        item.setItemName("Sword");
        item.setUnitPrice(300);
        item.setQuantity(2);
        IxsanixPayment payment = new IxsanixPayment();
        payment.getPaymentItems().add(item);
        payment.setCallbackUrl("https://game.example/callback");

        IxsanixPayment posted = IxsanixApi.getRequestApi().postPayment(payment).execute().getPayments().get(0);
        assertEquals(IxsanixPayment.STATUS_PUBLISHED, posted.getStatus());
        assertEquals(me, posted.getUserId());
        // The transaction URL is the portal's transaction path followed by the new payment id.
        assertEquals("https://www.dev-portal.example/payment/transaction/" + posted.getPaymentId(), posted.getTransactionUrl());
        // The ordered time is stamped by the server and must not be later than the test's own
        // clock.
        assertTrue(posted.getOrderedTime().getTime() <= new Date().getTime());

        IxsanixPaymentResponse read = IxsanixApi.getBatchApi().requestPayment(me, posted.getPaymentId()).execute();
        IxsanixPaymentItem readItem = read.getPayments().get(0).getPaymentItems().get(0);
        assertEquals("Sword", readItem.getItemName());
        assertEquals(600, readItem.getUnitPrice() * readItem.getQuantity());
        // A payment read under another user's id gives null payments, not an empty list.
        assertNull(IxsanixApi.getBatchApi().requestPayment(friend, posted.getPaymentId()).execute().getPayments());
    }

    @Test
    public void makeRequestUsesTheStAndRenewsItAfterThirtyMinutes() throws Exception {
        HashMap<String, String> posts = new HashMap<>();
        posts.put("score", "10");
        IxsanixMakeResponse response = IxsanixApi.getRequestApi().postMakeRequest("https://game.example/api", posts).execute();
        // The make request sends the map as a form body, and the response echoes it back as
        // "score=10".
        assertEquals("score=10", response.getMake().getBody());
        assertEquals(200, response.getMake().getRc());
        String st = IxsanixSdkCore.getSettings().getSt();

        IxsanixApi.getRequestApi().postMakeRequest("https://game.example/api", posts).execute();
        // A second call inside the renewal window must reuse the same st.
        assertEquals(st, IxsanixSdkCore.getSettings().getSt());

        // Backdating the update time by 30 minutes (30 * 60 * 1000 = 1,800,000 ms) puts the st at
        // the renewal boundary, so the next call has to fetch a new one and still succeed.
        IxsanixSdkCore.getSettings().setStUpdateTime(new Date(System.currentTimeMillis() - 30 * 60 * 1000));
        assertTrue(IxsanixApi.getRequestApi().postMakeRequest("https://game.example/api", posts).execute().isSuccess());
        assertNotEquals(st, IxsanixSdkCore.getSettings().getSt());
    }

    @Test
    public void ignorelistActivitiesAndMessages() throws Exception {
        platform.ignore(me, friend);
        IxsanixIgnorelistRequest ignored = new IxsanixIgnorelistRequest(IxsanixApi.getRequestApi());
        ignored.setGuid("@me");
        IxsanixIgnorelistResponse all = ignored.execute();
        assertEquals(1, all.getTotalResults());
        assertEquals(friend, all.getIgnorelist().get(0).getTargetId());
        // With a pid set, the same request narrows the list to that target, and its entry names me
        // as the owner.
        ignored.setPid(friend);
        assertEquals(me, ignored.execute().getIgnorelist().get(0).getOwnerId());

        IxsanixActivity activity = new IxsanixActivity();
        activity.setTitle("Cleared stage 3");
        activity.setBody("in 42 s");
        IxsanixActivityRequest post = new IxsanixActivityRequest(IxsanixApi.getRequestApi());
        // The method must be set to POST explicitly for the request to post the activity.
        post.setMethod("POST");
        post.setActivity(activity);
        assertTrue(post.execute().isSuccess());
        // platform.activities records every posted activity, and the newest entry must belong to
        // the signed-in user.
        assertEquals(me, platform.activities.get(platform.activities.size() - 1).get("userId"));

        IxsanixMessage message = new IxsanixMessage();
        message.setTitle("Help!");
        message.setRecipients(new ArrayList<>(List.of(friend)));
        IxsanixMessageRequest send = new IxsanixMessageRequest(IxsanixApi.getRequestApi());
        send.setMethod("POST");
        send.setMessage(message);
        assertTrue(send.execute().isSuccess());
        // The same request object is sent again with an unknown recipient, and the platform
        // rejects it with 400.
        message.setRecipients(List.of("nobody"));
        assertEquals(400, send.execute().getResponseCode());
    }

    @Test
    public void executeAsyncReportsSuccessErrorExceptionAndCompletion() {
        List<String> calls = new ArrayList<>();
        // onException returns true, and the expected list shows onComplete still runs afterwards
        // with a null response.
        class Recorder extends IxsanixRequestEventListener<IxsanixPeopleResponse> {
            public void onSuccess(IxsanixPeopleResponse r) { calls.add("success " + r.getPersons().size()); }
            public void onError(IxsanixPeopleResponse r) { calls.add("error " + r.getResponseCode()); }
            public boolean onException(Exception e) { calls.add("exception"); return true; }
            public void onComplete(IxsanixPeopleResponse r) { calls.add("complete " + (r != null)); }
        }
        IxsanixApi.getRequestApi().requestProfile().executeAsync(new Recorder());
        // Each async call adds exactly two entries, its outcome and then completion, so waiting
        // for 2, 4 and 6 entries runs the three calls one after another.
        waitFor(() -> calls.size() == 2);
        IxsanixApi.getRequestApi().requestPerson("nobody").executeAsync(new Recorder());
        waitFor(() -> calls.size() == 4);
        // After this property is set, the next call ends in onException instead of a response. It
        // is not reset in this test.
        System.setProperty("ixsanix.stub.port", "1");
        IxsanixApi.getRequestApi().requestProfile().executeAsync(new Recorder());
        waitFor(() -> calls.size() == 6);
        // "complete false" shows that onComplete receives null when the request threw instead of
        // answering.
        assertEquals(List.of("success 1", "complete true", "error 404", "complete true", "exception", "complete false"), calls);
    }
}
