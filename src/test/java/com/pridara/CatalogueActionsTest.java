/*
 * Drives the catalogue actions through the real screens under Robolectric: zooming and flinging a
 * design, playing a video, sharing one design or a whole catalogue, and ordering. Most tests reach
 * a catalogue's details screen through openFirstCatalogue, then click views and check the started
 * intents, toasts, dialogs or what the server recorded. The touch helper builds multi-finger
 * MotionEvents for the gesture test. The order tests that hold the server's lock rely on the
 * server answering only under that lock, so the screen is rebuilt before any reply arrives.
 */
package com.pridara;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridara.dashboard.CatalogueImage;
import com.pridara.dashboard.CatalougeDetailActivity;
import com.pridara.dashboard.CustomYoutubeActivity;
import com.pridara.dashboard.ShareImagesActivity;
import com.pridara.home.NavigationDrawerActivity;
import com.pridara.pridara.R;
import com.pridara.utility.Constant;
import com.pridara.utility.polites.android.GestureImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 12: zoom a design, play a video, share a design or a catalogue, order now.
 */
public class CatalogueActionsTest extends AppTestBase {

	/** Opens the first catalogue and returns its details screen with the first page loaded. */
	CatalougeDetailActivity openFirstCatalogue() throws Exception {
		// openDashboard waits until ten catalogues are in the grid, so the grid's first child
		// exists to be clicked.
		openDashboard();
		// The item click starts the details screen; follow then builds it from the intent the
		// dashboard recorded.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		CatalougeDetailActivity details = follow(home, CatalougeDetailActivity.class);
		ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
		// Pages are only built once the designs arrive from the server, and callers read child 0
		// right after this returns.
		waitFor(() -> pager.getChildCount() > 0);
		return details;
	}

	/**
	 * Child 0 of the pager, which the tests take as the first design page because nothing has
	 * scrolled yet.
	 */
	static View firstPage(CatalougeDetailActivity details) {
		return ((ViewPager) details.findViewById(R.id.view_pager)).getChildAt(0);
	}

	/**
	 * xy holds one x,y pair per finger, so (140, 235, 340, 235) gives two pointers with ids 0 and
	 * 1. The event goes straight to the view, so no parent can intercept it.
	 */
	static void touch(View view, long down, long time, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Meta and button state, device id, edge flags, source and flags are all zero, and the x
		// and y precision is 1.
		view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aZoomedDesignFlings() throws Exception {
		CatalougeDetailActivity details = openFirstCatalogue();
		firstPage(details).findViewById(R.id.dimg_detail).performClick();
		CatalogueImage zoom = follow(details, CatalogueImage.class);
		GestureImageView image = (GestureImageView) zoom.findViewById(R.id.image_zoom);
		// The image arrives through Glide in the background; a pinch before it is drawn would have
		// nothing to scale.
		waitFor(() -> image.getDrawable() != null);

		long d = SystemClock.uptimeMillis();
		// Puts pointer index 1 into the action's index bits, so the POINTER_DOWN and POINTER_UP
		// below refer to the second finger.
		int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Pinch out: the fingers start 200 px apart at x 140 and 340. Each of the four moves
		// spreads them 30 px further on each side, so they end at 20 and 460, 440 px apart, which
		// must zoom the image in.
		touch(image, d, d, MotionEvent.ACTION_DOWN, 140, 235);
		touch(image, d, d + 10, MotionEvent.ACTION_POINTER_DOWN | pointer, 140, 235, 340, 235);
		for (int i = 1; i <= 4; i++) {
			touch(image, d, d + 10 + 10 * i, MotionEvent.ACTION_MOVE, 140 - 30 * i, 235, 340 + 30 * i, 235);
		}
		touch(image, d, d + 60, MotionEvent.ACTION_POINTER_UP | pointer, 20, 235, 460, 235);
		touch(image, d, d + 70, MotionEvent.ACTION_UP, 20, 235);
		assertTrue(image.getScale() > 1);

		// A second gesture, with its own down time: one finger drags from (100, 100) to (200, 200)
		// in five 20 px steps and lifts.
		d += 100;
		touch(image, d, d, MotionEvent.ACTION_DOWN, 100, 100);
		for (int i = 1; i <= 5; i++) {
			touch(image, d, d + 10 * i, MotionEvent.ACTION_MOVE, 100 + 20 * i, 100 + 20 * i);
		}
		touch(image, d, d + 50, MotionEvent.ACTION_UP, 200, 200);
		// After the finger lifts, one 16 ms frame on the main looper must still move the image
		// right, which shows the fling carries on by itself.
		float x = image.getImageX();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		assertTrue(image.getImageX() > x);
	}

	@Test
	public void videoPlaysOrSaysThereIsNone() throws Exception {
		openDashboard();
		// Builds the sixth catalogue's item view straight from the adapter, whether or not the
		// grid has laid it out.
		View firozi = grid.getAdapter().getView(5, null, grid);
		firozi.findViewById(R.id.img_video).performClick();
		CustomYoutubeActivity video = follow(home, CustomYoutubeActivity.class);
		// Only the start of the embed URL is checked, so anything appended after the video id does
		// not matter.
		assertTrue(shadowOf((android.webkit.WebView) video.findViewById(R.id.web_video)).getLastLoadedUrl()
				.startsWith("https://www.youtube.com/embed/Qx7fRk2LmZa"));

		// The first catalogue has no video, so the tap shows a toast instead of starting an
		// activity.
		grid.getChildAt(0).findViewById(R.id.img_video).performClick();
		assertEquals("There is no video for Aarohi Catalogue", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageSharesItsLoadedImage() throws Exception {
		CatalougeDetailActivity details = openFirstCatalogue();
		ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
		// a page whose image has not come yet
		((ImageView) pager.getChildAt(0).findViewById(R.id.dimg_detail)).setImageDrawable(null);
		// With no drawable on the page there is nothing to write out, so the share only asks the
		// user to wait.
		pager.getChildAt(0).findViewById(R.id.dimg_share).performClick();
		assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());

		// Waits until the second page exists and Glide has filled its image.
		waitFor(() -> pager.getChildCount() > 1
				&& ((ImageView) pager.getChildAt(1).findViewById(R.id.dimg_detail)).getDrawable() != null);
		pager.getChildAt(1).findViewById(R.id.dimg_share).performClick();
		// The share comes wrapped in a chooser; the ACTION_SEND itself is the chooser's
		// EXTRA_INTENT. Its stream must point to a non-empty file, that is, the image was written
		// out before sharing.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(new java.io.File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void aCatalogueSharesEveryImageAndIsRecorded() throws Exception {
		openDashboard();
		grid.getChildAt(0).findViewById(R.id.img_share).performClick();
		ShareImagesActivity share = follow(home, ShareImagesActivity.class);
		// ShareImagesActivity finishes itself once it has started the chooser, so finishing marks
		// the end of its work.
		waitFor(share::isFinishing);
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// Three images, one for each design of the first catalogue, and the server must count
		// exactly one share under the ids 1 and 101.
		assertEquals(3, images.size());
		assertEquals(1, server.getShareCount(1, 101));
	}

	@Test
	public void orderNowReachesTheServerAndTheOrderList() throws Exception {
		CatalougeDetailActivity details = openFirstCatalogue();
		firstPage(details).findViewById(R.id.dimg_order_now).performClick();
		// The order form is added to the screen after the tap, so its button is looked up only
		// once it exists.
		waitFor(() -> details.findViewById(R.id.btn_order_now) != null);
		EditText quantity = (EditText) details.findViewById(R.id.et_quantity);
		// With the quantity empty the click only sets an error on the field and opens no dialog.
		details.findViewById(R.id.btn_order_now).performClick();
		assertEquals("Enter quantity", quantity.getError().toString());

		quantity.setText("2");
		((EditText) details.findViewById(R.id.et_comment)).setText("before Diwali");
		details.findViewById(R.id.btn_order_now).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Gathers every text in the dialog's window; the message must end in the typed quantity,
		// so quantity 2 gives MM_Dialog_msg followed by " 2".
		String text = texts(dialog.getWindow().getDecorView()).toString();
		assertTrue(text, text.contains(Constant.MM_Title) && text.contains(Constant.MM_Dialog_msg + " 2"));
		// Confirming sends the order; the form's button disappears once the server has answered.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> details.findViewById(R.id.btn_order_now) == null);
		assertEquals("Your order has been placed", ShadowToast.getTextOfLatestToast());

		// A fresh dashboard opened on My Orders must now list four orders, three from the seed
		// data plus this one, with the new order first.
		ListView orders = OrderTest.orders(OrderTest.myOrders(Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get()));
		waitFor(() -> orders.getCount() == 4);
		assertEquals("Aarohi", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_catalogue_title)).getText().toString());
	}

	@Test
	public void anOrderPlacedWhileTheDeviceTurnsIsKept() throws Exception {
		CatalougeDetailActivity details = openFirstCatalogue();
		firstPage(details).findViewById(R.id.dimg_order_now).performClick();
		waitFor(() -> details.findViewById(R.id.btn_order_now) != null);
		((EditText) details.findViewById(R.id.et_quantity)).setText("1");
		details.findViewById(R.id.btn_order_now).performClick();
		// Confirming and recreating under the server's lock puts the recreation between sending
		// the order and its reply; the order must still reach the server, so the list grows to
		// four.
		synchronized (server) {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			details.recreate();
		}
		ListView orders = OrderTest.orders(OrderTest.myOrders(Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get()));
		waitFor(() -> orders.getCount() == 4);
	}
}
