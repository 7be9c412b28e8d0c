// Stand-in for the WeChat app on the Robolectric device and its OAuth server on 127.0.0.1.
package com.tencent.mm;

import android.app.*;
import android.content.*;
import android.os.*;
import com.EldaZo.SkeletonCard.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.net.*;
import java.util.*;
import org.robolectric.Robolectric;

import static com.tencent.mm.opensdk.constants.ConstantsAPI.Token.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class WeChat {
	static final Map<String, String> codes = new Hashtable<>();
	public static String install(String appId, String secret) throws Exception {
		shadowOf(getApplication().getPackageManager()).addPackage("com.tencent.mm");
		// Unlike the real HTTPS token endpoint, this server speaks plain HTTP on a free local port
		// and answers any path; install returns its address for tokenUrl.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String q = "&" + exchange.getRequestURI().getQuery() + "&";
			String openid = codes.remove(q.replaceAll(".*&code=([^&]*)&.*", "$1"));
			byte[] body = (openid != null && q.contains("&appid=" + appId + "&") && q.contains("&secret=" + secret + "&")
					? "{\"access_token\":\"" + UUID.randomUUID() + "\",\"openid\":\"" + openid + "\"}" : "{\"errcode\":40029}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
	public static Bundle nextRequest() {
		Intent i = shadowOf(getApplication()).getNextStartedActivity();
		return i == null ? null : i.getExtras();
	}
	public static Activity login(String openid) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.state = new SendAuth.Req(nextRequest()).state;
		codes.put(resp.code = UUID.randomUUID().toString(), openid);
		return answer(resp);
	}
	public static Activity answer(BaseResp resp) {
		nextRequest();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = getApplication().getPackageName();
		args.targetClassName = WXEntryActivity.class.getName();
		resp.toBundle(args.bundle = new Bundle());
		MMessageActV2.send(getApplication(), args);
		return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(getApplication()).getNextStartedActivity().putExtra(WX_TOKEN_KEY, WX_TOKEN_VALUE_MSG)).create().get();
	}
}
