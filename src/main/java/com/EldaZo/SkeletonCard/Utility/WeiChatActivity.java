/*
 * Gives static entry points for WeChat registration, login, sharing and the clipboard. Each one
 * passes its arguments unchanged to the matching static method of WXUtilityActivity, and the class
 * keeps no state of its own.
 */
package com.EldaZo.SkeletonCard.Utility;

public class WeiChatActivity {
	 /**
	  * Arguments go through as given, with no null or empty checks at this layer.
	  */
	 public static void RegisterAPPToWeChat(String _appId,String _appSecret){
		 WXUtilityActivity.RegisterAPPToWeChat(_appId, _appSecret); 
	 }
	 
	 public static void WeiChatLogin( ){
		 WXUtilityActivity.WeiChatLogin();
	 }
	 
	 public static void ShareLinkToFriendCommunity(String title,String content,String urlLink,String imagePath){
		 WXUtilityActivity.ShareLinkToFriendCommunity(title, content, urlLink, imagePath);
	 }
	 public static void ShareLinkToFriend(String title,String content,String urlLink,String imagePath){
		 WXUtilityActivity.ShareLinkToFriend(title, content, urlLink, imagePath);
	 }
	 
	 public static void ShareTextToFriendCommunity(String desc,String text){
		 WXUtilityActivity.ShareTextToFriendCommunity(desc, text);
	 }
	 public static void ShareTextToFriend(String desc,String text){
		 WXUtilityActivity.ShareTextToFriend(desc, text);
	 }
	 
	 public static void ShareImageToFriendCommunity(String path){
		 WXUtilityActivity.ShareImageToFriendCommunity(path);
	 }
	 
	 /**
	  * Unlike the other methods, this one forwards to a method with a different name, copy.
	  */
	 public static void SetClipboard(String text){
		 WXUtilityActivity.copy(text);
	 }

}
