/*
 * Robolectric tests drive WeiChatActivity against the WeChat stub. Before each test, setUp
 * installs the stub, points tokenUrl at its local token server and registers app id "wx5e1".
 * Requests meant for WeChat are read back as started-activity intents through sent and
 * WeChat.nextRequest. Replies are fed in with WeChat.answer or WeChat.login. The token exchange is
 * asynchronous, so the login tests poll the saved preferences.
 */
package com.EldaZo.SkeletonCard.Utility;

import android.app.*;
import android.content.*;
import com.tencent.mm.WeChat;
import com.tencent.mm.opensdk.modelmsg.*;
import com.unity3d.player.UnityPlayer;
import java.awt.image.*;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WeiChatActivityTest {
	Activity game = Robolectric.setupActivity(Activity.class);

	@Before
	public void setUp() throws Exception {
		UnityPlayer.currentActivity = game;
		// tokenUrl is replaced before registration, so any later GetAccessToken call reaches the
		// stub server.
		WXUtilityActivity.tokenUrl = WeChat.install("wx5e1", "s3cret");
		WeiChatActivity.RegisterAPPToWeChat("wx5e1", "s3cret");
	}
	/**
	 * Pops the next started activity, rebuilds the request from its extras and checks its scene,
	 * title and description.
	 */
	static WXMediaMessage sent(int scene, String title, String desc) {
		SendMessageToWX.Req r = new SendMessageToWX.Req(WeChat.nextRequest());
		assertEquals(scene, r.scene);
		assertEquals(title, r.message.title);
		assertEquals(desc, r.message.description);
		return r.message;
	}
	String saved(String key) throws Exception {
		// Polls up to 99 times at 50 ms, about 5 s. It stops early once the value exists or a
		// GetAccessToken error is logged, so failure cases return null quickly.
		for (int i = 0; i < 99 && ShareUitily.getValue(game, key, null) == null && !ShadowLog.getLogsForTag("Unity").toString().contains("GetAccessToken"); i++)
			Thread.sleep(50);
		return ShareUitily.getValue(game, key, null);
	}
	@Test
	public void register() {
		// Registration broadcasts an intent whose extras carry the app id.
		assertTrue(Shadows.shadowOf(game.getApplication()).getBroadcastIntents().get(0).getExtras().toString().contains("appid=wx5e1"));
	}
	@Test
	public void clipboard() {
		WeiChatActivity.SetClipboard("hi");
		assertEquals("hi", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}
	@Test
	public void share() throws Exception {
		WeiChatActivity.ShareTextToFriend("desc", "hi");
		assertEquals("hi", ((WXTextObject) sent(WXSceneSession, null, "desc").mediaObject).text);
		WeiChatActivity.ShareTextToFriendCommunity("d", "t");
		sent(WXSceneTimeline, null, "d");
		File png = File.createTempFile("card", ".png");
		// A 400x300 image, so the 100x100 thumbnail is smaller than the image data.
		javax.imageio.ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
		WeiChatActivity.ShareLinkToFriend("title", "text", "http://a.b", png.getPath());
		WXMediaMessage m = sent(WXSceneSession, "title", "text");
		assertEquals("http://a.b", ((WXWebpageObject) m.mediaObject).webpageUrl);
		assertTrue(m.thumbData.length > 0);
		WeiChatActivity.ShareImageToFriendCommunity(png.getPath());
		m = sent(WXSceneTimeline, null, null);
		assertTrue(((WXImageObject) m.mediaObject).imageData.length > m.thumbData.length);
		// With invalid data disallowed, decoding the missing /none.png gives null instead of a
		// placeholder bitmap, so no thumbnail is attached.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		WeiChatActivity.ShareLinkToFriendCommunity("t", "c", "u", "/none.png");
		assertNull(sent(WXSceneTimeline, "t", "c").thumbData);
	}
	@Test
	public void login() throws Exception {
		WeiChatActivity.WeiChatLogin();
		// login issues a code mapped to "u7", and the stub server returns it as the openid.
		WeChat.login("u7");
		assertEquals("u7", saved("openid"));
		assertNotNull(saved("access_token"));
	}
	@Test
	public void loginFailuresSaveNothing() throws Exception {
		WeiChatActivity.WeiChatLogin();
		SendAuth.Resp cancel = new SendAuth.Resp();
		cancel.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
		WeChat.answer(cancel);
		WeiChatActivity.ShareTextToFriend("d", "t");
		// A share response delivered to the entry activity makes it finish.
		assertTrue(WeChat.answer(new SendMessageToWX.Resp()).isFinishing());
		// Re-registering with the wrong secret makes the server reject the code, so no token is
		// saved.
		WeiChatActivity.RegisterAPPToWeChat("wx5e1", "wrong");
		WeiChatActivity.WeiChatLogin();
		WeChat.login("u7");
		assertNull(saved("access_token"));
		// With the WeChat package removed, starting login shows a toast.
		Shadows.shadowOf(game.getPackageManager()).removePackage("com.tencent.mm");
		WeiChatActivity.WeiChatLogin();
		assertNotNull(ShadowToast.getLatestToast());
	}
}
