/*
 * Static bridge from a Unity game to the WeChat Android SDK: it registers the app, starts login
 * through WXEntryActivity, sends share requests, copies text to the clipboard and trades an OAuth
 * code for an access token. RegisterAPPToWeChat must run first, because login and every share use
 * the static api it creates, and GetAccessToken uses the appId and appSecret it stores.
 * GetAccessToken also needs oauthCode to hold the login code before it is called. Each share
 * method builds a media object and passes it to share, which adds a thumbnail, sets the scene and
 * sends the request.
 */
package com.EldaZo.SkeletonCard.Utility;

import android.content.*;
import android.graphics.*;
import android.util.Log;
import com.EldaZo.SkeletonCard.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.*;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONObject;

import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.*;
import static com.unity3d.player.UnityPlayer.currentActivity;

public class WXUtilityActivity {
	/**
	 * tokenUrl is not final, so it can be redirected; the test points it at a local server.
	 * GetAccessToken appends the query string to it.
	 */
	public static String appId, appSecret, oauthCode, tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
	public static boolean oauthResult;
	static IWXAPI api;
	public static void RegisterAPPToWeChat(String _appId, String _appSecret) {
		appId = _appId;
		appSecret = _appSecret;
		// api stays null until this runs, so a share or login made before registration throws in
		// share or WXEntryActivity.
		api = WXAPIFactory.createWXAPI(currentActivity, appId, false);
		api.registerApp(appId);
	}
	public static void WeiChatLogin() {
		// Login is started on the activity's UI thread, not on the caller's thread.
		currentActivity.runOnUiThread(() -> WXEntryActivity.WeiChatLogin(currentActivity, api));
	}
	public static void ShareLinkToFriendCommunity(String title, String content, String urlLink, String imagePath) {
		// decodeFile gives null for a missing or unreadable file, and share then sends the link
		// with no thumbnail.
		share(new WXWebpageObject(urlLink), title, content, BitmapFactory.decodeFile(imagePath), WXSceneTimeline);
	}
	public static void ShareLinkToFriend(String title, String content, String urlLink, String imagePath) {
		share(new WXWebpageObject(urlLink), title, content, BitmapFactory.decodeFile(imagePath), WXSceneSession);
	}
	public static void ShareTextToFriendCommunity(String desc, String text) {
		// Text shares pass no title and no image, so no thumbnail is set.
		share(new WXTextObject(text), null, desc, null, WXSceneTimeline);
	}
	public static void ShareTextToFriend(String desc, String text) {
		share(new WXTextObject(text), null, desc, null, WXSceneSession);
	}
	public static void ShareImageToFriendCommunity(String path) {
		Bitmap image = BitmapFactory.decodeFile(path);
		// The same bitmap is both the payload and the source of the thumbnail.
		share(new WXImageObject(image), null, null, image, WXSceneTimeline);
	}
	static void share(WXMediaMessage.IMediaObject object, String title, String desc, Bitmap image, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = new WXMediaMessage(object);
		req.message.title = title;
		req.message.description = desc;
		if (image != null)
			req.message.setThumbImage(Bitmap.createScaledBitmap(image, 100, 100, true));
		req.scene = scene;
		api.sendReq(req);
	}
	public static void copy(String text) {
		currentActivity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("text", text));
	}
	public static void GetAccessToken() {
		// The exchange runs on a new thread, so the caller returns at once and the values are
		// saved later.
		new Thread(() -> {
			try {
				// Only the first line of the body is parsed, so the JSON reply must fit on one
				// line.
				JSONObject json = new JSONObject(new Scanner(new URL(tokenUrl + "?appid=" + appId + "&secret=" + appSecret
						+ "&code=" + oauthCode + "&grant_type=authorization_code").openStream()).nextLine());
				// An error reply has no access_token key, so getString throws and nothing is
				// saved; if only openid is missing, the token is already saved.
				ShareUitily.saveValue(currentActivity, "access_token", json.getString("access_token"));
				ShareUitily.saveValue(currentActivity, "openid", json.getString("openid"));
			} catch (Exception e) {
				// Failures are only logged under the tag "Unity"; the test's saved helper watches
				// for this text.
				Log.e("Unity", "GetAccessToken: " + e);
			}
		}).start();
	}
}
