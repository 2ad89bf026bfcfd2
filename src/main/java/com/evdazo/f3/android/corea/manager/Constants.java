/*
 * Central store of static configuration for the app: fixed integer codes, service endpoint
 * strings, broadcast action names and storage paths, plus a few helpers that fill in runtime
 * server addresses and track unread-module flags. Most endpoint strings are built once, when the
 * class is loaded, from ClientConfig.ModuleServer, domainUrl or a folder prefix. The two server
 * getters read preferences through PreferencesManager only while their cached field is null or
 * empty, then keep the result in a public static field for later calls. InitValue copies the
 * stored user and UDP settings into the static fields and then warms the module server cache.
 * hasUpdate and setUpdateStats share one process-wide list of string keys.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every value here is shared by the whole process. Java runs static
 * initializers top to bottom, so a field built from domainUrl, SDCARD or a folder constant must
 * stay below the field it reads; a simple-name forward reference will not compile, and a qualified
 * one would read null.
 */
public class Constants {
	/**
	 * Phone category codes: 0 to 3 form one contiguous group, and InnerPhone uses 10, outside that
	 * range.
	 */
	public static final int AllPhone = 0;
	public static final int MobilePhone = 1;
	public static final int UnicomPhone = 2;
	public static final int telecomPhone = 3;

	public static final int InnerPhone = 10;

	
	public static final int platform = 5;
	
	/**
	 * Interface fields are implicitly public, static and final. These URLs are absolute literals
	 * rather than built from ClientConfig, so changing the configured server does not move them;
	 * MODULE_VIDEOC_CATEGORY ends in "?" so query parameters can be appended directly.
	 */
	public interface Videoc{
		public static final String HOME = "http://mobile.vendor.example/video/video!listLayOut.action";
		public static final String MODULE_VIDEOC_CATEGORY = "http://mobile.vendor.example/video/category!list.action?";
		public static final String MODULE_VIDEOC_DETAIL = "http://mobile.vendor.example/video!getVideoDetail.action";
		public static final String MODULE_VIDEOC_ROOT = "http://mobile.vendor.example/";
		
	}
	
	/**
	 * Absolute host and action URLs; several of these constants hold the same host string, so
	 * editing one does not update the others.
	 */
	public interface Usercentre{
		public static final String CG5_HOST_URL = "http://portal.vendor.example/";
		public final static String WEWAP_HOST_URL = "http://mobile.vendor.example/";
		public final static String WECHAT_HOST_URL = "http://social.vendor.example/";
		public final static String base = "http://mobile.vendor.example/";
		public final static String getCaptcha = "http://mobile.vendor.example/getCaptcha.action";
	}
	
	
	/**
	 * Relative folder with no leading slash; GetCsaUrl places it right after domainUrl, which
	 * already ends in "/".
	 */
	static final String CSA_INTERFACE_FOLDER = "Csa/";
	public static final String CSA_SEND_MESSAGE = "sendmessage";
	public static final String CSA_PUSH_MESSAGE = "pushmessage";
	public static final String CSA_UPLOAD_File = "uploadfile";
	public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";
	public static final String CSA_GET_CUSTOM_SERVICE = "getcustomerservice";
	public static final String CSA_NOTIFY_TRANS = "NotifyTrans";
	

	public static final String QUIT_CIRCLE = "QuitCircle";
	public static final String JOIN_CIRCLE = "JoinCircles";

	/**
	 * Status codes are not contiguous: 0, 1 and then 9 for full success.
	 */
	public static final int REGISTER_STATUS_INVALID = 0; // 未使用状态
	public static final int REGISTER_STATUS_VIRTUAL = 1; // 仅虚拟账号注册成功
	public static final int REGISTER_STATUS_SUCCESS = 9; // 注册成功

	/**
	 * These three values, 1 to 3, match ForceLoginType, AdviceLoginType and WithoutLoginType
	 * numerically.
	 */
	public static final int REGISTER_TYPE_FORCE = 1; // 带用户名密码注册种类
	public static final int REGISTER_TYPE_ADVICE = 2; // 建议强制升级
	public static final int REGISTER_TYPE_VIRTUAL = 3; // 虚拟账号登陆

	/**
	 * Ends in "?" so the caller appends the query string with no separator.
	 */
	public static final String GET_SHORT_LINK = "http://short.vendor.example/shorturl/create?";
	public static final String PROTOCOL_ADDRESS = "http://office.vendor.example/Mod/BackOffice/web/SNSA/Agreement.html";
	/**
	 * Concatenated once at class load; a later change to ClientConfig.ModuleServer is not
	 * reflected here.
	 */
	public static final String UPDATEECCLIENTVISITINFO = ClientConfig.ModuleServer + "/FrameworkA/UpdateECClientVisitInfo";

	public static final String NativeTypeWeibo = "1";

	public static final int COMPANYTYPE_ALL = 0;
	public static final int COMPANYTYPE_COMPANY = 1;
	public static final int COMPANYTYPE_PERSONAL = 2;

	public static final int COMPANY_APP_STATUS_NO_GET = 0;
	public static final int COMPANY_APP_STATUS_GOT = 10;

	public static final int LIST_VIEW_TYPE_LIST = 0;
	public static final int LIST_VIEW_TYPE_ICON = 1;

	public static final String TEMPPIC = "temp.jpg";
	public static final String METHOD_USERREGCLIENT = "UserRegClient";
	public static final String METHOD_SENDVERIFYCODE = "SendVerifyCode";
	public static final String METHOD_AUDIT_GETCONTACTS = "AuditUserList";
	public static final String METHOD_GETCONTACTS = "GetUsersByCID";
	public static final String METHOD_GETMESSAGES = "GetMessages";
	public static final String METHOD_GETCIRCLES = "GetCirclesList";
	public static final String METHOD_GETUSERBYID = "GetUserByUID";
	public static final String METHOD_UPDATEUSERBYUID = "UpdateUserByUID";
	public static final String METHOD_SENDMESSAGE = "SendMessage";
	public static final String METHOD_GETCMTSBYMID = "GetCmtsByMID";

	/**
	 * Holds keys of the form "<activity canonical class name>_<moduleType>"; it is a plain
	 * ArrayList, so each lookup is a linear scan, and it lives for the whole process.
	 */
	public static List<String> hasUpdateModleList = new ArrayList<String>();

	/**
	 * Base for most module URLs below; it ends in "/" so relative paths are appended without one.
	 * Fields built from it copy its value at class load, so reassigning it later leaves those
	 * strings unchanged.
	 */
	public static String domainUrl = ClientConfig.ModuleServer + "/";


	/**
	 * Empty until InitValue copies the stored values from preferences.
	 */
	public static String userId = "";
	public static String password = "";
	public static String imei = "";
	/**
	 * Both start empty; getModuleInterfaceServer and getCentralInterfaceServer fill them lazily
	 * and treat empty as "not loaded yet".
	 */
	public static String MODULE_INTERFACE_SERVER = "";
	public static String MAIN_INTERFACE_SERVER = "";
	/**
	 * Non-final, but each path below copies its value during class initialization, so reassigning
	 * it afterwards does not change those paths. They hold no scheme or host.
	 */
	public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";
	public static String PUSH_BAIDU_BINGING = MAIN_INTERFACE_FOLDER + "/UpdateBaiduPushParams";
	public static String GET_THIRD_PART_CONFIG = MAIN_INTERFACE_FOLDER + "/GetThirdPartConfig";
	public static String INTERFACE_GET_CLIENTPARAM =  MAIN_INTERFACE_FOLDER + "/GetAppConfig";
	public static String USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS = MAIN_INTERFACE_FOLDER + "/GetECClientParams";
	/**
	 * Unlike its neighbours, this one is absolute because it is prefixed with
	 * ClientConfig.ModuleServer.
	 */
	public static String USER_LOGIN_AUTHORIZE = ClientConfig.ModuleServer + MAIN_INTERFACE_FOLDER + "/LoginAuthorize"; 
	public static String INTERFACE_ASYNC_USER = MAIN_INTERFACE_FOLDER + "/RegistMobileClient";
	public static String INTERFACE_GET_REG_VERIFICATIONCODE = MAIN_INTERFACE_FOLDER + "/GetRegVerificationCode";
	public static String INTERFACE_SSUBMITADVICETOECECC = MAIN_INTERFACE_FOLDER + "/SubmitAdviceToECECC";
	public static String INTERFACE_CHECKVERSION = MAIN_INTERFACE_FOLDER + "/CheckClientVersion";
	public static String INTERFACE_SUBMITSYSTEMLOG = MAIN_INTERFACE_FOLDER + "/SubmitSystemLog";
	public static String INTERFACE_SUBMITERRORLOG = MAIN_INTERFACE_FOLDER + "/AppLog";

	/**
	 * TT_UDP_SERVER starts empty and the port defaults to 8080; InitValue overrides each one only
	 * when the stored preference is non-empty or positive.
	 */
	public static String TT_UDP_SERVER = "";
	public static int TT_UDP_PORT = 8080;

	/**
	 * Prefix with both a leading and a trailing slash; INTERFACE_GETFILE ends in "fileid=", so the
	 * id is appended directly.
	 */
	static final String PUSHA_INTERFACE_FOLDER = "/PushA/";
	public static String INTERFACE_RECEIVENMS = PUSHA_INTERFACE_FOLDER + "ReceiveNMSContent";
	public static String INTERFACE_ReceiveNMS_XMLINFO = PUSHA_INTERFACE_FOLDER + "ReceiveNMS";
	public static String INTERFACE_GETFILE = PUSHA_INTERFACE_FOLDER + "File?fileid=";
	public static String INTERFACE_UPLOADUSERLOG = PUSHA_INTERFACE_FOLDER + "SubmitUserLog";
	public static String INTERFACE_GETMSGNOTIFY = PUSHA_INTERFACE_FOLDER + "SearchNMSPushs";
	public static String INTERFACE_ASYNC_MSGTYPE = PUSHA_INTERFACE_FOLDER + "SyncMsgType";
	public static String INTERFACE_ASYNC_COMAPP = PUSHA_INTERFACE_FOLDER + "SyncCompanyApp";
	public static String INTERFACE_GET_MSGTYPE = PUSHA_INTERFACE_FOLDER + "GetMsgTypeInfo";
	public static String INTERFACE_SET_MSGTYPE = PUSHA_INTERFACE_FOLDER + "MsgTypeSet";
	
	/**
	 * Same pattern as the PushA paths: relative paths under a slash-delimited folder.
	 */
	static final String SENDA_INTERFACE_FOLDER = "/SendA/";
	public static String INTERFACE_GET_UPLOADFILE_INFO = SENDA_INTERFACE_FOLDER + "GetUploadFileInfo";
	public static String INTERFACE_UPLOADFILE_BREAKPOINT = SENDA_INTERFACE_FOLDER + "UploadFileBreakPoint";
	public static String INTERFACE_SENDF3 = SENDA_INTERFACE_FOLDER + "SendF3";

	/**
	 * Defaults only. InitValue replaces all three with preference values when the stored UDP
	 * server preference is non-empty; the second and third share the same default.
	 */
	public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106575000217958853";
	public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900181234";
	public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900181234";

	/**
	 * UDP command codes sent to or received from the TT_UDP_SERVER.
	 */
	public static final int TT_UDPCOMMAND_BIND = 1;
	public static final int TT_UDPCOMMAND_UNBIND = 2;
	public static final int TT_UDPCOMMAND_RECEIVE_MSG = 3;
	public static final int TT_UDPCOMMAND_ACTIVE = 5;
	/**
	 * Each response code is its request code with the top bit set: 0x80000001 is 1 | 0x80000000.
	 * As a Java int it is negative (-2147483647), so compare with equality, not with ordering.
	 */
	public static final int TT_UDPCOMMAND_BIND_RESP = 0x80000001;
	public static final int TT_UDPCOMMAND_UNBIND_RESP = 0x80000002;
	public static final int TT_UDPCOMMAND_RECEIVE_MSG_RESP = 0x80000003;
	public static final int TT_UDPCOMMAND_ACTIVE_RESP = 0x80000005;
	public static final String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";

	public static final int TT_UDPMSG_FORMAT_MESGRES = 2;
	public static final int TT_UDPMSG_FORMAT_IPPUSH = 3;

	public static final int IPPUSH_FLAG_CLOSE = 0;
	public static final int IPPUSH_FLAG_OPEN = 1;
	/**
	 * 60 minutes is one hour; 150 seconds is two and a half minutes.
	 */
	public static final int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60; // in minutes
	public static final int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3;
	public static final int TT_CHECK_RECEIVE_MESSAGE_INTERVAL = 150; // in seconds

	public static final int TT_UDP_LOGIN_INTERVAL = 20;
	public static final int TT_UDP_DELAYTIME = 10;
	public static final int TT_UDP_DETECT_INNERVAL = 30;

	/**
	 * Broadcast actions match only on exact string equality, so the sender and every receiver must
	 * use these constants unchanged.
	 */
	public static final String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec605932.udp_braodcast_action_bind_resp";
	public static final String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec605932.udp_braodcast_action_receivenms";
	public static final String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec605932.udp_braodcast_action_bind";
	public static final String UDP_BROADCAST_ACTION_ACTIVE_RESP = "com.evdazo.tt.ec605932.udp_braodcast_action_active_resp";

	/**
	 * Static ints default to 0, which is none of the 1 to 3 login type values below until
	 * something assigns it.
	 */
	public static int loginType;

	public static final int ForceLoginType = 1;
	public static final int AdviceLoginType = 2;
	public static final int WithoutLoginType = 3;

	/**
	 * Defaults to 0, the same value as AllPhone, until assigned.
	 */
	public static int msisdnType;

	public static final String SNSB_SERVER_PORT = "80";
	static final String SHELLB_INTERFACE_FOLDER = "shellb/";
	/**
	 * Both end in the same "getshellad" segment and differ only in folder; both are fixed from
	 * domainUrl at class load.
	 */
	public static final String SHELLB_GET_GETSHELLD = domainUrl + SHELLB_INTERFACE_FOLDER + "getshellad";
	static final String SHELLD_INTERFACE_FOLDER = "shelld/";
	public static final String SHELLD_GET_GETSHELLD = domainUrl + SHELLD_INTERFACE_FOLDER + "getshellad";
	public static final String GET_AUTHORITY = ClientConfig.ModuleServer + "/frameworka/getecinfo?";

	/**
	 * Setting item ids are spaced by 10.
	 */
	public static final int SETTING_ITEM_RECOMMEND = 10;
	public static final int SETTING_ITEM_SUGGEST = 20;
	public static final int SETTING_ITEM_UPDATE = 30;
	public static final int SETTING_ITEM_HELP = 40;
	public static final int SETTING_ITEM_ABOUT = 50;

	/**
	 * 180 seconds is three minutes.
	 */
	public static final int TEST_CODE_SEND_DISTANCE = 180; // 180 seconds

	public static final int NEW_EDIT_FILE_TYPE_PIC = 1;
	public static final int NEW_EDIT_FILE_TYPE_VOICE = 2;
	public static final int NEW_EDIT_FILE_TYPE_VIDEO = 3;
	public static final int NEW_EDIT_FILE_TYPE_ATTA = 4;

	public static final int COMMON_MEG_EDIT = 0;
	public static final int MADE_NEW_EDIT = 1;

	/**
	 * Read once when the class loads; if external storage changes later, every path built from it
	 * below still points at the old location.
	 */
	public static String SDCARD = Environment.getExternalStorageDirectory().toString();

	/**
	 * Every folder path ends with File.separator so a file name can be appended directly; for
	 * example, with SDCARD "/sdcard" this is "/sdcard/F3/ec605932v25/".
	 */
	public static final String TT_ROOT = SDCARD + File.separator + "F3" + File.separator + "ec605932v25" + File.separator;
	public static final String TT_STORE = TT_ROOT + "store" + File.separator;
	public static final String TT_CRASH = TT_ROOT + "crash" + File.separator;
	public static final String TT_TEMP = TT_ROOT + "temp" + File.separator;
	public static final String TT_VOICE = TT_ROOT + "audio" + File.separator;
	public static final String TT_APK = TT_ROOT + "apk" + File.separator;
	/**
	 * Sits beside TT_ROOT rather than inside it; with SDCARD "/sdcard" it is
	 * "/sdcard/F3Download/".
	 */
	public static final String TT_DOWNLOAD_ROOT = SDCARD + File.separator + "F3Download" + File.separator;
	public static final String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app" + File.separator;
	public static final String TT_HELP_FOLDER = TT_ROOT + "help" + File.separator;
	public static final String VIDEOC_MP3_FILE = TT_DOWNLOAD_ROOT + "mp3File" + File.separator;
	public static final String TT_CACHE_FOLDER_NAME = "LocalCache";
	public static final String TT_IMG_CACHE_FOLDER = TT_ROOT + "Cache" + File.separator;
	/**
	 * Nested two levels down: TT_ROOT + "store/" + "LocalCache/".
	 */
	public static final String TT_LOCAL_CACHE = TT_STORE + TT_CACHE_FOLDER_NAME + File.separator;
	public static final String NEW_VIDEO = TT_ROOT + "new_video" + File.separator;
	public static final String NEW_VOICE = TT_ROOT + "new_voice" + File.separator;
	public static final String NEW_PIC = TT_ROOT + "new_pic" + File.separator;
	public static final String TT_MUSIC = TT_ROOT + "music" + File.separator;


	public static final String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";

	/**
	 * Exact-match action strings; changing one value leaves any receiver still filtering on the
	 * old string without deliveries.
	 */
	public static final String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec605932.android.braodcast_action_receive_msg";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec605932.android.braodcast_action_send_msg_fail";
	public static final String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec605932.android.braodcast_action_send_msg_done";

	public static final String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec605932.android.service.DownwardService";
	public static final String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec605932.android.service.UpwardService";
	public static final String BROADCAST_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec605932.android.braodcast_action_received_new_message";
	public static final String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec605932.android.braodcast_action_open_client";
	public static final String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec605932.android.braodcast_action_open_pushb";
	public static final String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec605932.ASYNC_USER_SUCCESS";
	public static final String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec605932.BROADCAST_CREATED_ACTIVITY";
	public static final String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec605932.REFRESH_INBOX_PROGRESS";
	public static final String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec605932.REFRESH_INBOX_LIST";
	public static final String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec605932.refresh_inbox_list_byuser";
	public static final String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec605932.REFRESH_OUTBOX_LIST";
	public static final String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec605932.REFRESH_COMPANYAPP_LIST";
	public static final String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec605932.REFRESH_SETTING_LIST";
	public static final String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec605932.BROADCAST_SETTING_CHANGED";
	public static final String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec605932.broadcast_async_serverinfo_success";
	public static final String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec605932broadcast_get_msgtype_success";
	public static final String BROADCAST_REFRESH_NOFIGY = "com.evdazo.tt.ec605932.broadcast_refresh_nofigy";
	public static final String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec605932.android.braodcast_pushb_action_receive_msg";
	public static final String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec605932.pushb.broadcast_get_msgtype_success";
	public static final String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec605932.android.braodcast_pushb_action_received_new_message";
	public static final String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec605932.pushb.broadcast_refresh_icon";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec605932.pushb.refresh_inbox_list";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec605932.pushb.refresh_inbox_list_byuser";
	public static final String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec605932.pushb.refresh_inbox_progress";
	public static final String BROADCAST_PUSHB_REFRESH_NOFIGY = "com.evdazo.tt.ec605932.pushb.broadcast_refresh_nofigy";
	public static final String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";
	public static final String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";
	

	/**
	 * Message status codes are spaced by 5 or 10, so a new state can be added between existing
	 * values.
	 */
	public static final int MSG_STATUS_WRITING = 10;
	public static final int MSG_STATUS_SENDING = 20;
	public static final int MSG_STATUS_SEND_DONE = 30;
	public static final int MSG_STATUS_SEND_ARRIVED = 35;
	public static final int MSG_STATUS_SEND_READED = 45;
	public static final int MSG_STATUS_SEND_FAIL = 40;
	public static final int MSG_STATUS_DOWNLOADING = 50;
	public static final int MSG_STATUS_DOWNLOAD_FAIL = 60;
	public static final int MSG_STATUS_DOWNLOAD_DONE_ERROR = 70; // 那些不能下载的要支持打开的文件
	public static final int MSG_STATUS_DOWNLOAD_DONE = 80;
	public static final int MSG_STATUS_READED = 90;

	/**
	 * Editor mode codes 0 to 4; the two package types use the separate values 2 and 5.
	 */
	public static final int MSG_EDIT_TYPE_NEW = 0;
	public static final int MSG_EDIT_TYPE_DRAFT = 1;
	public static final int MSG_EDIT_TYPE_REPLY = 2;
	public static final int MSG_EDIT_TYPE_VIEW = 3;
	public static final int MSG_EDIT_TYPE_FORWARD = 4;
	public static final int PACKAGETYPE_WITH_PICTURE = 2;
	public static final int PACKAGETYPE_WITHOUT_PICTURE = 5;

	public static final int DELETE_MSG_HOW_DATE = 15;
	public static final int DELETE_MSG_HOW_RECORDS = 100;

	/**
	 * 获取时间轴地址
	 */
	public static String getCentralInterfaceServer(Context context) {
		// Lazily resolves the central server address once per process. Later preference changes
		// are ignored until MAIN_INTERFACE_SERVER is cleared.
		if (StringUtil.isNullOrEmpty(Constants.MAIN_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// A non-empty stored address takes priority over the built-in default.
			if (!pre.getCentralServer().equalsIgnoreCase("")) {
				Constants.MAIN_INTERFACE_SERVER = pre.getCentralServer();
				if (!Constants.MAIN_INTERFACE_SERVER.contains("http")) {
					Constants.MAIN_INTERFACE_SERVER = "http://" + Constants.MAIN_INTERFACE_SERVER;
				}
			} else {
				// If this default is itself empty, the field stays empty and the next call reads
				// preferences again.
				Constants.MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
			}
		}
		return Constants.MAIN_INTERFACE_SERVER;
	}

	/**
	 * Needs at least one trailing argument; with none, parms[0] throws
	 * ArrayIndexOutOfBoundsException. Arguments after the first are ignored.
	 */
	public static String GetCsaUrl(String url, Object... parms) {
		// Example: GetCsaUrl(CSA_SEND_MESSAGE, 7) gives domainUrl +
		// "Csa/sendmessage?ModuleType=7".
		return domainUrl + CSA_INTERFACE_FOLDER + url + "?ModuleType=" + parms[0];
	}

	/**
	 * 获取模块服务地址
	 */
	public static String getModuleInterfaceServer(Context context) {
		// Same lazy pattern as getCentralInterfaceServer, but it reads the HTTP main server
		// preference and falls back to ClientConfig.ModuleServer.
		if (StringUtil.isNullOrEmpty(Constants.MODULE_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			if (!pre.getHttpMainServer().equalsIgnoreCase("")) {
				Constants.MODULE_INTERFACE_SERVER = pre.getHttpMainServer();
				if (!Constants.MODULE_INTERFACE_SERVER.contains("http")) {
					Constants.MODULE_INTERFACE_SERVER = "http://" + Constants.MODULE_INTERFACE_SERVER;
				}
			} else {
				// An empty ModuleServer would leave the cache empty, so preferences would be read
				// again on the next call.
				Constants.MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
			}
		}
		return Constants.MODULE_INTERFACE_SERVER;
	}

	/**
	 * 获取指定栏读信息指定模块是否有提示， 返回值为真表示有未读消息
	 */
	public static boolean hasUpdate(Activity context, int moduleType) {
		// "" + moduleType turns 7 into "7", so the int and String overloads share the same keys.
		return hasUpdate(context, "" + moduleType);
	}

	/**
	 * 获取指定栏读信息指定模块是否有提示， 返回值为真表示有未读消息
	 */
	public static boolean hasUpdate(Activity context, String moduleType) {
		boolean result = false;
		// Key example: activity class a.b.Home with module "7" gives "a.b.Home_7".
		// getCanonicalName returns null for anonymous and local classes, so every such activity
		// shares keys that start with "null_".
		if (hasUpdateModleList.contains(context.getClass().getCanonicalName() + "_" + moduleType)) {
			result = true;
		}
		return result;
	}

	/**
	 * 设置未读消息提示开关状态
	 */
	public static void setUpdateStats(Activity context, int moduleType) {
		setUpdateStats(context, "" + moduleType);
	}

	/**
	 * 设置未读消息提示开关状态
	 */
	public static void setUpdateStats(Activity context, String moduleType) {
		// The contains check keeps the list free of duplicates. This class only adds keys, so once
		// set, hasUpdate returns true for that key for the rest of the process.
		if (!hasUpdateModleList.contains(context.getClass().getCanonicalName() + "_" + moduleType)) {
			hasUpdateModleList.add(context.getClass().getCanonicalName() + "_" + moduleType);
		}
	}

	/**
	 * 初始化用户名，密码，手机机身串号，和UDP服务器
	 */
	public static void InitValue(Context context) {
		// Overwrites userId and password with the stored values, or with "" when none are stored;
		// imei comes from Engine.getIMEI.
		PreferencesManager pre = new PreferencesManager(context);
		userId = pre.getUserId("");
		password = pre.getUserPassword("");
		imei = Engine.getIMEI(context);
		// Only a non-empty stored server replaces the current TT_UDP_SERVER, so an unset
		// preference keeps the previous value.
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			TT_UDP_SERVER = pre.getUDPMainServer();
		}

		// A stored port of 0 or less keeps the current port, 8080 by default.
		if (pre.getUDPMainServerPort() > 0) {
			TT_UDP_PORT = pre.getUDPMainServerPort();
		}

		// Each of the three number replacements below depends on the stored UDP server preference,
		// not on the number being read.
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_CMCC = pre.getRegToicpCMCC();
		}

		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_UNICOM = pre.getRegToicpUNICOM();
		}
		if (!pre.getUDPMainServer().equalsIgnoreCase("")) {
			REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = pre.getRegToicpTELECOM();
		}

		// Called for its side effect of filling MODULE_INTERFACE_SERVER; the return value is
		// discarded.
		Constants.getModuleInterfaceServer(context);
	}

	/**
	 * Endpoint group built on ClientConfig.ModuleServer; most paths sit under MODULE_ECB_BASE_URL.
	 * A nested static class is initialized on first use of one of its fields, not together with
	 * Constants.
	 */
	public static class getEcb {
		/**
		 * Non-final: it can be reassigned, unlike the final endpoints beside it.
		 */
		public static String SHAREROOT = ClientConfig.ModuleServer + "/EComB/detail.html?";
		public static final String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer + "/EComB/ashx/";
		public static final String MODULE_ECB_TRACK = ClientConfig.ModuleServer + "/EComB/WuLiu.html?";
		/**
		 * Mutable static shared by every user of this group; it starts at 0.
		 */
		public static int ecb_moduleType = 0;
		public static final String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL + "Consultation.ashx";
		public static final String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL + "AddAddress.ashx";
		public static final String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL + "GetProductList.ashx";
		public static final String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL + "GetBannerList.ashx";
		/**
		 * Holds the same URL as MODULE_ECB_GET_HOME_BANNERLIST; likewise
		 * MODULE_ECB_CATEGORY_SHOPLIST repeats MODULE_ECB_SHOW_SHOPDETAIL.
		 */
		public static final String MODULE_ECB_SHOW_BANNERLIST = MODULE_ECB_BASE_URL + "GetBannerList.ashx";
		public static final String MODULE_ECB_SHOW_SHOPDETAIL = MODULE_ECB_BASE_URL + "GetProductByID.ashx";
		public static final String MODULE_ECB_CARD_DELETE = MODULE_ECB_BASE_URL + "ShoppingCarDelete.ashx";
		public static final String MODULE_ECB_CATEGORY_SHOPLIST = MODULE_ECB_BASE_URL + "GetProductByID.ashx";
		public static final String MODULE_ECB_SEARCH_SHOPDLIST = MODULE_ECB_BASE_URL + "Search.ashx";
		public static final String MODULE_ECB_SHOW_WAPDETAIL = MODULE_ECB_BASE_URL + "GetProductinfoByID.ashx";
		public static final String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL + "GetSortList.ashx";
		public static final String MODULE_ECB_CARD_ADD = MODULE_ECB_BASE_URL + "AddProToCar.ashx";
		public static final String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL + "GetShoppingCar.ashx";
		public static final String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL + "GetAttribute.ashx";
		public static final String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL + "GetMyOrder.ashx";
		public static final String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL + "GetOrderProductList.ashx";
		public static final String MODULE_ECB_LOGISTICS_PRICE = MODULE_ECB_BASE_URL + "GetFreightTemplate.ashx";
		public static final String MODULE_ECB_ORDER_GETDETAILJIFEN = MODULE_ECB_BASE_URL + "JiFenPay.ashx";
		public static final String MODULE_ECB_ORDER_JIFENPAYALL = MODULE_ECB_BASE_URL + "OrderSubmit.ashx";
		public static final String MODULE_ECB_ORDER_VIP_PAY = MODULE_ECB_BASE_URL + "OrderSubmitAndVIP.ashx";
		public static final String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL + "ShoppingCarSubmit.ashx";
		public static final String MODULE_ECB_ORDER_GETAMOUNT = MODULE_ECB_BASE_URL + "GetOrder.ashx";
		/**
		 * Same URL as MODULE_ECB_ORDER_JIFENPAYALL.
		 */
		public static final String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL + "OrderSubmit.ashx";
		public static final String MODULE_ECB_PAY_ON_DELIVERY = MODULE_ECB_BASE_URL + "OrderPayOnDelivery.ashx";
		public static final String MODULE_ECB_ALIPY = MODULE_ECB_BASE_URL + "AlipayTrade.ashx";
		/**
		 * These two are built directly on ModuleServer, not on MODULE_ECB_BASE_URL; the first
		 * points at a page rather than an ashx handler.
		 */
		public static final String MODUEL_ECB_YLZF = ClientConfig.ModuleServer + "/EcomB/Order.html";
		public static final String MODUEL_ECB_QUIT_ORDER = ClientConfig.ModuleServer + "/EComB/ashx/CancelMyOrders.ashx";

	}


	/**
	 * Reads domainUrl when this nested class is first initialized, so it captures whatever
	 * domainUrl holds at that moment, which may differ from the value the top-level fields copied.
	 */
	public static class getPicA {
		public static final String module_pica_INTERFACE_SERVER = domainUrl + "pica/";
		public static final String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER + "GetCategory";
		public static final String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER + "GetList";
		public static final String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER + "GetDetailList";
		public static final String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER + "AddCount";

	}


	/**
	 * Same lazy initialization as getPicA: the paths are fixed from domainUrl on first access to
	 * this class.
	 */
	public static class getNewsB {
		public static final String module_newsb_INTERFACE_SERVER = domainUrl + "newsb/";
		public static final String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER + "GetCatagory";
		public static final String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER + "GetCarousel";
		public static final String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER + "GetNewsListByPage";
		public static final String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER + "GetNewsContent";

	}


	/**
	 * Relative path under a slash-delimited folder, like the PushA paths.
	 */
	static final String COVERA_INTERFACE_FOLDER = "/Covera/";
	public static String COVERA_INTERFACE_GETCOVERMESSAGE = COVERA_INTERFACE_FOLDER + "GetCoverMessage";

	/**
	 * Mirrors the PushA path set under "/PushB/" and adds SyncPushNotification and GetECParams.
	 */
	static final String PUSHB_INTERFACE_FOLDER = "/PushB/";
	public static String PUSHB_INTERFACE_RECEIVENMS = PUSHB_INTERFACE_FOLDER + "ReceiveNMSContent";
	public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = PUSHB_INTERFACE_FOLDER + "ReceiveNMS";
	public static String PUSHB_INTERFACE_GETFILE = PUSHB_INTERFACE_FOLDER + "File?fileid=";
	public static String PUSHB_INTERFACE_UPLOADUSERLOG = PUSHB_INTERFACE_FOLDER + "SubmitUserLog";
	public static String PUSHB_INTERFACE_GETMSGNOTIFY = PUSHB_INTERFACE_FOLDER + "SearchNMSPushs";
	public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = PUSHB_INTERFACE_FOLDER + "SyncMsgType";
	public static String PUSHB_INTERFACE_ASYNC_COMAPP = PUSHB_INTERFACE_FOLDER + "SyncCompanyApp";
	public static String PUSHB_INTERFACE_GET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "GetMsgTypeInfo";
	public static String PUSHB_INTERFACE_SET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "MsgTypeSet";
	public static String PUSHB_INTERFACE_SyncPushNotification = PUSHB_INTERFACE_FOLDER + "SyncPushNotification";
	public static String PUSHB_INTERFACE_GetECParams = PUSHB_INTERFACE_FOLDER + "GetECParams";


	/**
	 * Paths under domainUrl + "newsa/", each fixed at class load.
	 */
	public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl + "newsa/";
	public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetCatagory";// 获取分类列表
	public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetNewsList";// 获取新闻列表
	public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetNewsContent";// 根据新闻编号获取新闻正文
	public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetFile";// 根据文件中心编号获取该文件路径


	/**
	 * Resolves to the same string as TT_DOWNLOAD_ROOT; the file and picture folders below sit
	 * inside it.
	 */
	public static final String YY_ROOT = SDCARD + File.separator + "F3Download" + File.separator;
	public static final String YY_FILE = YY_ROOT + "file" + File.separator;
	public static final String YY_PICTURE = YY_ROOT + "picture" + File.separator;
	/**
	 * Upload URLs carry a fixed ECID query value; they are built once from domainUrl.
	 */
	public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";
	public static final String SNSB_INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN + "/UploadFile?ECID=605932";
	public static final String SNSB_INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN + "/UploadVideo?ECID=605932";
	
	/**
	 * Same layout as the SNSB group under a different folder.
	 */
	public static final String SNSC_SERVER_DOMAIN = domainUrl + "SNSC/api/";
	public static final String SNSC_INTERFACE_UPLOAD = SNSC_SERVER_DOMAIN + "/UploadFile?ECID=605932";
	public static final String SNSC_INTERFACE_UPLOADFILE = SNSC_SERVER_DOMAIN + "/UploadVideo?ECID=605932";

	public static final String SNSC_SERVER_PORT = "80";
	/**
	 * Non-final; the two paths below copy its value at class load, so reassigning it later does
	 * not update them.
	 */
	public static String VIDEOB_FIRST_PATH = domainUrl + "VideoB/";
	public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH + "GetVideoList";
	public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH+"SetVideoAction";

	/**
	 * Paths that end in "=" expect the caller to append a value: a module type, or for
	 * SUBMIT_ORDER_PATH an order id.
	 */
	public static final String ECA_INTERFACE_PATH = domainUrl + "ecomA/";
	public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH + "GetCategory";
	public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH + "GetCarousel";
	public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH + "GetProductList";
	public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH + "GetProductDetail";
	public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH + "GetFile";
	public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH+ "ManageFavorites?ModuleType=";
	public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH + "GetFavorites";
	public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH + "GetOrderList";
	public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH+"AddComplaints?ModuleType=";
	public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH + "AddOrder?ModuleType=";
	public static final String SUBMIT_ORDER_PATH = ECA_INTERFACE_PATH + "alipay/Trade?orderid=";
	public static final String GET_ORDER_DETAIL_PATH = ECA_INTERFACE_PATH + "GetOrderDetail";

	/**
	 * Built directly from domainUrl at class load, like every domainUrl-based path below.
	 */
	public static final String ARTICLEC_GET_MESSAGE_LIST = domainUrl+"ArticleC/GetMessageList";

	public static String WEIBOA_INTERFACE_GET_WEIBOLIST = domainUrl+"WeiboA/Home/GetWeiboList";
	
	public static final String ARTICLED_GET_CONTENT = domainUrl + "ArticleD/GetSingleMessage";
	
	public static final String SHELLC_GET_CONTENT = domainUrl+"ShellC/GetShellAD";
	
	/**
	 * Ends in "ecid=", so the caller appends the id.
	 */
	public static final String LBSA_INTERFACE_GETMAP= domainUrl+"lbsawap/list.htm?ecid=";
	
	public static final String SHAKEA_GET_CONTENT = domainUrl+"ShakeA/GetMessageContent";
	public static final String SHAKEA_GET_MESSAGE = domainUrl+"ShakeA/GetShakeMessage";
	
	/**
	 * Ends in "msgid=", so the caller appends the message id.
	 */
	public static final String TDCODEA_GET_MESSAGE = domainUrl+"TDCodeA/GetSingleMessage?msgid=";

	/**
	 * SNSC
	 */
	public static String GET_SNSC_ALL_AT_LIST = "/snsc/api/GetUserRelations";
	
}
