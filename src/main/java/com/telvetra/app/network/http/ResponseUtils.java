/*
 * Turns server response strings into the app's model objects and lists. isResponseErr and
 * isOperationErr read errcode and errdesc: 0 means success, 90000 shows the message, starts
 * LoginActivity and calls popAll on the activity stack, and any other code only shows the message.
 * getAddressList, getOrderList and getXuniOrderList run their input through isResponseErr first;
 * the other parsers go straight to the "data" member and do not look at errcode. Parsing is either
 * done by hand with org.json or handed to Gson. On failure most methods return null, but several
 * return an empty or partly filled list instead, so callers must handle both.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetra.app.pj.shops.GoodsInfo;
import com.telvetra.app.pj.shops.OrderBean;
import com.telvetra.app.pj.shops.OrderDetailBean;
import com.telvetra.app.pj.shops.OrderIdInfo;
import com.telvetra.app.pj.shops.ShopBannerBean;
import com.telvetra.app.pj.shops.ShopDetialBean;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.modles.AvatarInfo;
import com.telvetra.app.qlearn.modles.ClassCommentTypeBean;
import com.telvetra.app.qlearn.modles.ClassList;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.CompanyStatisticsInfo;
import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.modles.GrowData;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.qlearn.modles.GrowTreeInfo;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkStatisticsInfo;
import com.telvetra.app.qlearn.modles.HomeworkStatistListInfo;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.modles.PriazeListInfo;
import com.telvetra.app.qlearn.modles.PrizeInfo;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.modles.SelectBean;
import com.telvetra.app.qlearn.modles.StatisticsInfo;
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.modles.TreeHomeBean;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and keeps no state; every method is static and each call builds its own JSONObject
 * and, where used, its own Gson instance.
 */
public class ResponseUtils {

	/**
	 * @desc 判断是否为json对象
	 * @param strJson
	 */
	public static boolean isJsonObj(String strJson){
		// Result is true only when the whole string parses as a JSON object. An array, a bare
		// value, malformed text or a null argument (strJson.toString() throws) all land in the
		// empty catch and leave result false. getFileTreeLists relies on this to tell whether a
		// pic field holds a nested object.
		boolean result = false;
		try{
			JSONObject getObj= new JSONObject(strJson.toString());
			if(getObj == null){

			}else{
				result = true;
			}
		}catch(Exception e){

		}
		return result;
	}


	/**
	 * @desc 判断json是否有错误代码;有错误直接返回;
	 * @param resultJson
	 * @return null 或原封不动的json对象;
	 */
	public static JSONObject isResponseErr(Context mContext,String resultJson){
		// Returns the parsed object only on success, so the caller can read "data" from it.
		// Unparseable text, or a body missing errcode or errdesc, gives null without any message
		// to the user.
		JSONObject resultAllata = null;
		try {

			resultAllata = new JSONObject(resultJson.toString());
		} catch (Exception  e) {

			return null;
		}

		try {
			// Both keys are required even on success, because getString throws when errdesc is
			// absent. A reply of {"errcode":0} therefore returns null, not the object.
			int errcode = resultAllata.getInt("errcode");
			String errdesc = resultAllata.getString("errdesc");

			// The object is returned unchanged, with errcode and errdesc still in it, so callers
			// go on to read its "data" member.
			if(errcode == 0){
				return resultAllata;
			}else if(errcode == 90000){
				// The server text is shown first, then LoginActivity is started from the given
				// Context, then popAll(true) is called on the shared ActivitiesStack. The method
				// still returns null, so callers see the same result as for any other error code.
				ShowToast.showShort(mContext, errdesc);
				Intent login = new Intent();
				login.setClass(mContext, LoginActivity.class);
				mContext.startActivity(login);
				ActivitiesStack.getInstance().popAll(true);
			}else{
				// Any other non-zero code only shows errdesc; control then falls through to the
				// final return null.
				ShowToast.showShort(mContext, errdesc);
			}
		} catch (Exception e) {

			return null;
		}

		// Reached only for a non-zero errcode. By this point the user has already been shown
		// errdesc, so callers can treat null as "nothing to display".
		return null;
	}

	/**
	 * @desc 判断json是否有错误代码;有错误直接返回;
	 * @param resultJson
	 * @return 布尔类型返还结果
	 */
	public static boolean isOperationErr(Context mContext,String resultJson){
		// Applies the same errcode rules as isResponseErr but reports them as a boolean, for calls
		// where only success matters and no payload is read. Unparseable input gives false without
		// showing anything.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson.toString());
		} catch (Exception  e) {
			return false;
		}
		try {
			int errcode = resultAllata.getInt("errcode");
			String errdesc = resultAllata.getString("errdesc");
			// The 90000 branch shows the message, opens LoginActivity and clears the stack in the
			// same order as isResponseErr. It returns false because execution reaches the final
			// return.
			if(errcode == 90000){
				ShowToast.showShort(mContext, errdesc);
				Intent login = new Intent();
				login.setClass(mContext, LoginActivity.class);
				mContext.startActivity(login);
				ActivitiesStack.getInstance().popAll(true);
			}else if(errcode == 0){
				return true;
			}else{
				ShowToast.showShort(mContext, errdesc);
			}
		} catch (Exception e) {
			return false;
		}
		// false here means a non-zero errcode whose errdesc has already been shown, including the
		// 90000 case.
		return false;
	}



	/**
	 * @desc 处理获取我的班级列表的json
	 * @param resultJson
	 * @return null 或 json中对想的集合;
	 */
	public static List<ClassList> getMyClassLists(Context mContext,String resultJson){
		// errcode is not checked. An error reply has no "data" array, so getJSONArray throws and
		// the result is null, the same as for malformed JSON. An empty "data" array gives an empty
		// list.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<ClassList> jsonData = null;

		try {

			jsonData = new ArrayList<ClassList>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				// optJSONObject yields null for an element that is not an object, and that null is
				// handed to ClassList.fromJson as is. Any exception inside the loop discards the
				// whole list and the method returns null.
				JSONObject object = jsonArray.optJSONObject(i);
				ClassList item = ClassList.fromJson(object);
				jsonData.add(item);
			}

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}

	/**
	 * @desc 获取我的作业列表
	 * @param resultJson
	 * @return 我的作业对想
	 * 
	 */
	public static List<HomeWorkBean> getMyHomeworkLists(Context mContext,String resultJson){
		// Same flow as getMyClassLists, building HomeWorkBean items from the "data" array. A
		// single bad element turns the whole result into null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<HomeWorkBean> jsonData = null;

		try {
			jsonData = new ArrayList<HomeWorkBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				HomeWorkBean item = HomeWorkBean.fromJson(object);
				jsonData.add(item);
			}

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 获取我的作业详情
	 * @param resultJson
	 * @return 我的作业对想
	 */
	public static HomeWorkBean getHomeworkDetails(Context mContext,String resultJson){
		// Here "data" must be a single object, not an array. A reply whose "data" is an array or
		// missing makes getJSONObject throw, and the method returns null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
		}catch (Exception  e) {
			return null;
		}
		HomeWorkBean item = null;
		try {
			if(resultAllata == null){
				return null;
			}
			JSONObject dataJSON = resultAllata.getJSONObject("data");
			item = HomeWorkBean.fromJson(dataJSON);
			return item;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 我的评论列表
	 * @param resultJson
	 */
	public static List<CommentBean> getUserComments(Context mContext,String resultJson){
		// Reads "data" as an array of comment objects. Results are all-or-nothing: a throw from
		// any element's CommentBean.fromJson drops the entries already built.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}
		List<CommentBean> jsonData = null;
		try {
			jsonData = new ArrayList<CommentBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				CommentBean item = CommentBean.fromJson(object);

				jsonData.add(item);
			}
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 获取我的公告列表
	 * @param resultJson
	 * @return 我的公告向联系
	 */
	public static List<NoticeBean> getMyNoticeLists(Context mContext,String resultJson){
		// Same array-to-list flow for NoticeBean. No errcode check, so an error reply is
		// indistinguishable from bad JSON here.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<NoticeBean> jsonData = null;
		try {
			jsonData = new ArrayList<NoticeBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				NoticeBean item = NoticeBean.fromJson(object);
				jsonData.add(item);
			}
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 获取我的公告详情
	 * @param resultJson
	 */
	public static NoticeBean getNoticeDetails(Context mContext,String resultJson){
		// Detail form: "data" is one object handed to NoticeBean.fromJson; a parse failure or
		// missing "data" returns null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);

		}catch (Exception  e) {

			return null;
		}
		NoticeBean item = null;
		try {
			if(resultAllata == null){

				return null;
			}
			JSONObject dataJSON = resultAllata.getJSONObject("data");
			item = NoticeBean.fromJson(dataJSON);
			return item;
		} catch (Exception  e) {

			return null;
		}
	}

	/**
	 * @desc 获取我的预操作列表;
	 * @param resultJson
	 */
	public static List<SelectBean> getSelecterLists(Context mContext,String resultJson){
		// Builds SelectBean items from the "data" array by the same flow as the other list
		// parsers.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<SelectBean> jsonData = null;
		try {
			jsonData = new ArrayList<SelectBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				SelectBean item = SelectBean.fromJson(object);
				jsonData.add(item);
			}

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 获取班级通信 发布的类别列表
	 * @param resultJson
	 */
	public static List<ClassCommentTypeBean> getClassRoomTypes(Context mContext,String resultJson){
		// Builds ClassCommentTypeBean items from the "data" array; an empty array yields an empty,
		// non-null list.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<ClassCommentTypeBean> jsonData = null;
		try {

			jsonData = new ArrayList<ClassCommentTypeBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				ClassCommentTypeBean item = ClassCommentTypeBean.fromJson(object);
				jsonData.add(item);
			}

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * @desc 获取我的消息的查看状态的集合
	 * @param resultJson
	 */
	public static List<PersonBean> getReadedMembers(Context mContext,String resultJson,boolean readed){
		// Here "data" is an object holding two arrays, ReadUsers and unReadUsers, and readed picks
		// one of them. Only entries from ReadUsers are given flower_count. Any missing key in any
		// entry makes the whole call return null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){

				return null;
			}
		} catch (Exception  e) {

			return null;
		}

		List<PersonBean> jsonData = null;
		try {
			jsonData = new ArrayList<PersonBean>();
			JSONObject dataJOSN = resultAllata.getJSONObject("data");

			if(readed){

				JSONArray jsonArray = dataJOSN.getJSONArray("ReadUsers");

				for(int i=0,len=jsonArray.length();i<len;i++){
					JSONObject object = jsonArray.optJSONObject(i);
					PersonBean item = new PersonBean();

					// The user id comes from "user_id" in this reply, whereas getReadMembers reads
					// "id". The fields are filled by hand rather than through PersonBean.fromJson.
					item.id = object.getString("user_id");
					item.name = object.getString("name");
					item.nickname = object.getString("nickname");
					item.im_user_id = object.getString("im_user_id");
					item.mobile = object.getString("mobile");
					item.flower_count= object.getString("flower_count");
					// The avatar comes from the nested "fileurl" object. Its absence throws, which
					// discards every member parsed so far.
					JSONObject avatarObject = object.getJSONObject("fileurl");
					item.avatarInfo = AvatarInfo.fromJson(avatarObject);

					jsonData.add(item);
				}
			}else{

				// The unread branch reads the same keys as the read branch except flower_count, so
				// that field stays at PersonBean's default.
				JSONArray jsonArray = dataJOSN.getJSONArray("unReadUsers");
				for(int i=0,len=jsonArray.length();i<len;i++){
					JSONObject object = jsonArray.optJSONObject(i);
					PersonBean item = new PersonBean();

					item.id = object.getString("user_id");
					item.name = object.getString("name");
					item.nickname = object.getString("nickname");
					item.im_user_id = object.getString("im_user_id");
					item.mobile = object.getString("mobile");
					JSONObject avatarObject = object.getJSONObject("fileurl");
					item.avatarInfo = AvatarInfo.fromJson(avatarObject);

					jsonData.add(item);
				}
			}

			return jsonData;
		} catch (Exception  e) {

			return null;
		}
	}
	/**
	 * @desc 获取查看状态的集合;
	 * @param resultJson
	 */
	public  static List<PersonBean> getReadMembers(Context mContext,String resultJson,boolean readed){
		// Unlike getReadedMembers, "data" here is a flat array and each entry's id is under "id".
		// When readed is true, each entry must also carry an integer give_flower. Failures are
		// logged under the tag "===" before returning null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
		} catch (Exception  e) {
			Log.e("===", e.getMessage());
			return null;
		}
		List<PersonBean> jsonData = null;
		try {
			if(resultAllata != null){
				jsonData = new ArrayList<PersonBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for(int i=0,len=jsonArray.length();i<len;i++){
					JSONObject object = jsonArray.optJSONObject(i);
					PersonBean item = new PersonBean();

					item.id = object.getString("id");
					item.name = object.getString("name");
					item.nickname = object.getString("nickname");
					item.im_user_id = object.getString("im_user_id");
					item.mobile = object.getString("mobile");
					JSONObject avatarObject = object.getJSONObject("fileurl");
					item.avatarInfo = AvatarInfo.fromJson(avatarObject);
					if(readed){
						item.give_flower = object.getInt("give_flower");
					}

					jsonData.add(item);
				}
				return jsonData;
			}
		} catch (Exception  e) {
			Log.e("===", e.getMessage());
			return null;
		}
		return jsonData;
	}
	/**
	 * @desc 获取查看状态的集合;
	 * @param resultJson
	 */
	public  static List<PersonBean> getUnReadMembers(Context mContext,String resultJson){
		// Each element of the "data" array wraps the user in a nested "userinfo" object, so every
		// field below is read from that inner object.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
		} catch (Exception  e) {
			Log.e("===", e.getMessage());
			return null;
		}
		List<PersonBean> jsonData = null;
		try {
			if(resultAllata != null){
				jsonData = new ArrayList<PersonBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for(int i=0,len=jsonArray.length();i<len;i++){
					JSONObject object = jsonArray.optJSONObject(i);
					JSONObject userObject = object.getJSONObject("userinfo");
					PersonBean item = new PersonBean();

					item.id = userObject.getString("id");
					item.name = userObject.getString("name");
					item.nickname = userObject.getString("nickname");
					item.im_user_id = userObject.getString("im_user_id");
					item.mobile = userObject.getString("mobile");
					JSONObject avatarObject = userObject.getJSONObject("fileurl");
					item.avatarInfo = AvatarInfo.fromJson(avatarObject);

					jsonData.add(item);
				}
				return jsonData;
			}
		} catch (Exception  e) {
			Log.e("===", e.getMessage());
			return null;
		}
		return jsonData;
	}
	/**
	 * @desc 获取班级成员
	 * @param resultJson
	 */
	public static List<MyClassStudent> getClassMembers(Context mContext,String resultJson,ClassList classInfo){
		// Produces one MyClassStudent per member, with the class id, name and avatar copied from
		// classInfo into each row. Unactivated members come first and activated ones after, with
		// isActivate telling them apart. For example, 2 unactivated and 3 activated members give 5
		// rows: the first two are false and the last three true.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){

				return null;
			}
		} catch (Exception  e) {

			return null;
		}

		List<MyClassStudent> jsonData = null;
		try {

			jsonData = new ArrayList<MyClassStudent>();
			JSONObject dataJOSN = resultAllata.getJSONObject("data");


			JSONArray jsonArray = dataJOSN.getJSONArray("unactivated");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				MyClassStudent item = new MyClassStudent();

				// classInfo and its fileurlInfo are touched only inside the loops. A null there
				// throws, and the method returns null, only when at least one member exists; with
				// both arrays empty an empty list comes back.
				item.class_id = classInfo.id;
				item.class_name = classInfo.name;
				item.class_avtar = classInfo.fileurlInfo.fileurl_02;
				item.student_id = object.getString("id");
				item.student_id_code = object.getString("id_code");
				item.student_name = object.getString("name");
				item.student_nick = object.getString("nickname");
				item.student_im_user_id = object.getString("im_user_id");
				item.student_mobile = object.getString("mobile");
				// This reply carries the avatar under "avatarInfo" rather than "fileurl", and only
				// its fileurl_02 string is kept on the row.
				JSONObject avatarObject = object.getJSONObject("avatarInfo");
				AvatarInfo avtarInfo = AvatarInfo.fromJson(avatarObject);
				item.student_avatar = avtarInfo.fileurl_02;
				item.isActivate = false;
				jsonData.add(item);
			}

			// The activated array is read only after the unactivated loop succeeds. A missing
			// "activated" key therefore discards the unactivated members too.
			JSONArray mJSONArray = dataJOSN.getJSONArray("activated");
			for(int i=0,len=mJSONArray.length();i<len;i++){
				JSONObject object = mJSONArray.optJSONObject(i);
				MyClassStudent item = new MyClassStudent();

				item.class_id = classInfo.id;
				item.class_name = classInfo.name;
				item.class_avtar = classInfo.fileurlInfo.fileurl_02;
				item.student_id = object.getString("id");
				item.student_id_code = object.getString("id_code");
				item.student_name = object.getString("name");
				item.student_nick = object.getString("nickname");
				item.student_im_user_id = object.getString("im_user_id");
				item.student_mobile = object.getString("mobile");
				JSONObject avatarObject = object.getJSONObject("avatarInfo");
				AvatarInfo avtarInfo = AvatarInfo.fromJson(avatarObject);
				item.student_avatar = avtarInfo.fileurl_02;
				item.isActivate = true;
				jsonData.add(item);
			}



			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/** 获取成长树根 列表
	 * @param resultJson
	 * @param treeType 1 为班级;其他为个人;
	 */
	public static GrowTreeInfo getFileTreeLists(Context mContext,String resultJson,int treeType){
		// When treeType is 1, the header is read from "classInfo" into a MyClassBean; any other
		// value reads "studentInfo" into a PersonBean. Both paths then parse the same "detail"
		// array. The GrowTreeInfo is built up as it goes, but the catch returns null, so a partly
		// filled tree never reaches the caller.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}
		GrowTreeInfo jsonData = new GrowTreeInfo();
		try {
			JSONObject dataJSON = resultAllata.getJSONObject("data");

			if(treeType == 1){
				JSONObject classJson = dataJSON.getJSONObject("classInfo");
				MyClassBean cBean = new MyClassBean();
				cBean.class_id = classJson.getString("id");
				cBean.class_name = classJson.getString("name");
				JSONObject classInfoOdj = classJson.getJSONObject("fileurl");
				MediaInfo avatarInfo = MediaInfo.fromJson(classInfoOdj);
				// Only the fileurl_02 variant of the class picture is kept as class_avatr.
				cBean.class_avatr = avatarInfo.fileurl_02;
				jsonData.classInfo = cBean;
			}else{

				JSONObject studentInfoOdj = dataJSON.getJSONObject("studentInfo");
				PersonBean student = PersonBean.fromJson(studentInfoOdj);
				// studentInfo is set only when PersonBean.fromJson gives a non-null bean;
				// otherwise the field keeps its default.
				if(student != null){
					jsonData.studentInfo = student;
				}
			}
			TreeInfo tree;
			ArrayList<TreeInfo> myTreeDetail = new ArrayList<TreeInfo>();
			JSONArray detailJSON = dataJSON.getJSONArray("detail");
			for(int i=0,len=detailJSON.length();i<len;i++){
				JSONObject object = detailJSON.optJSONObject(i);
				tree = new TreeInfo();

				tree.setId(object.getString("id"));
				tree.setFname(object.getString("fname"));
				tree.setScore(object.getString("score"));
				tree.setCreate_time(object.getString("create_time"));
				tree.setIs_open(object.getString("is_open"));
				tree.setOpen_start_date(object.getString("open_start_date"));
				tree.setOpen_end_date(object.getString("open_end_date"));
				JSONObject picJSON = object.getJSONObject("picInfo");
				// getString returns the text form of whatever "pic" holds, and isJsonObj reparses
				// that text to see whether it is an object. When pic is a plain string, picInfo is
				// left unset instead of failing the whole tree. Every other key of each detail
				// entry is still required.
				if(isJsonObj(picJSON.getString("pic"))){

					MediaInfo media = MediaInfo.fromJson(picJSON.getJSONObject("pic"));
					tree.picInfo = media;
				}
				myTreeDetail.add(tree);
			}

			jsonData.setDetail(myTreeDetail);

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * 获取答题统计图形数据
	 */
	public static ArrayList<StatisticsInfo> getStatisticsInfos(Context mContext, String resultJson){
		// Uses only the second element (index 1) of "data", which must itself be an array; index 0
		// is ignored. A "data" array with fewer than two entries throws JSONException, which is
		// printed, and null is returned.
		ArrayList<StatisticsInfo> infos = null;
		try {
			JSONObject data = new JSONObject(resultJson);
			JSONArray dataArray = data.getJSONArray("data");
			if(dataArray != null && dataArray.get(1) != null){
				JSONArray array = dataArray.getJSONArray(1);
				Gson gson = new Gson();
				// Gson fills StatisticsInfo by matching JSON keys to field names. A Gson parse
				// error is not a JSONException, so it is not caught here and reaches the caller.
				infos = gson.fromJson(array.toString(), new TypeToken<ArrayList<StatisticsInfo>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 获取答题记录数据
	 */
	public static ArrayList<StatisticsListInfo> getStatisticsListInfos(Context mContext, String resultJson){
		// The whole "data" array goes to Gson. Only JSONException is caught, so malformed JSON
		// gives null, while a Gson mapping error propagates.
		ArrayList<StatisticsListInfo> infos = null;
		try {
			JSONObject data = new JSONObject(resultJson);
			JSONArray dataArray = data.getJSONArray("data");
			if(dataArray != null){
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<StatisticsListInfo>>(){}.getType()); 

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 获取班级树主页数据
	 */
	public static TreeHomeBean getTreeHomeDatas(Context mContext, String resultJson){
		// "data" is a single object handed to TreeHomeBean.fromJson; any failure gives null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}
		TreeHomeBean jsonData = null;
		try {
			JSONObject dataJSON = resultAllata.getJSONObject("data");
			jsonData = TreeHomeBean.fromJson(dataJSON);
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}



	/**
	 * 获取记录数据
	 */
	public static RecordDetailBean getRecordDetails(Context mContext, String resultJson){
		// Single-record form: "data" is one object parsed by RecordDetailBean.fromJson.
		// getRecordListDetails handles the array form with Gson instead.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}
		RecordDetailBean jsonData = null;
		try {
			JSONObject dataJSON = resultAllata.getJSONObject("data");
			jsonData = RecordDetailBean.fromJson(dataJSON);
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}

	/**
	 * 获取作业统计数据
	 */
	public static ArrayList<HomeWorkStatisticsInfo> getHomeStatisticsInfos(Context mContext, String resultJson){
		// Reads the array at data.detail, not at "data" itself, and maps it with Gson. JSON errors
		// are printed and return null.
		ArrayList<HomeWorkStatisticsInfo> infos = null;
		try {
			JSONObject data = new JSONObject(resultJson);
			JSONObject dataJ = data.getJSONObject("data");
			JSONArray dataArray = dataJ.getJSONArray("detail");
			if(dataArray != null){
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<HomeWorkStatisticsInfo>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**获取作业统计列表数据
	 * 
	 * @param resultJson
	 * @param type 0 读取用时;1 读取次数
	 */
	public static ArrayList<HomeworkStatistListInfo> getHomeWorkStatisticsListInfos(Context mContext, String resultJson,int type){
		// The list is created up front and never replaced, so this method does not return null. On
		// a JSONException it returns the entries built before the failure. For example, if the
		// third of four entries lacks "userInfo", two entries come back.
		ArrayList<HomeworkStatistListInfo> infos=new ArrayList<HomeworkStatistListInfo>();
		JSONObject data;
		try {
			data = new JSONObject(resultJson);
			JSONArray dataArray = data.getJSONArray("data");
			if(dataArray != null){
				for(int i=0;i<dataArray.length();i++){
					HomeworkStatistListInfo info1=new HomeworkStatistListInfo();
					JSONObject object=dataArray.getJSONObject(i);
					// type 0 fills spantime and type 1 fills count. Any other value fills neither,
					// but the entry is still added, with type recorded and userInfo parsed.
					if(type==0){
						info1.spantime=object.getString("spantime");
					}else if(type==1){
						info1.count=object.getString("count");
					}
					info1.type=type;
					// The key here is "userInfo" with a capital I, unlike the "userinfo" used by
					// getUnReadMembers and getLikeList.
					JSONObject object1=object.getJSONObject("userInfo");
					info1.userInfo=PersonBean.fromJson(object1);
					infos.add(info1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}


	/**
	 * 获取成长记录统计数据
	 */
	public static ArrayList<GrowRewardAndMoveInfo> getGrowStatisticsInfos(Context mContext, String resultJson){
		// Returns a non-null list that may be partial: a JSONException on entry n keeps entries 0
		// to n-1. Each entry needs name, desc and a nested "data" object holding "class" and
		// "grade".
		ArrayList<GrowRewardAndMoveInfo> infos = new ArrayList<GrowRewardAndMoveInfo>();
		JSONArray dataArray;
		try {
			dataArray = new JSONObject(resultJson).getJSONArray("data");
			if(dataArray != null){
				for(int i=0;i<dataArray.length();i++){
					GrowRewardAndMoveInfo growinfo=new GrowRewardAndMoveInfo();
					JSONObject object=dataArray.getJSONObject(i);
					growinfo.name=object.getString("name");
					growinfo.desc=object.getString("desc");
					GrowData growData=new GrowData();
					JSONObject object1=object.getJSONObject("data");
					// The JSON key "class" is stored in the field cls.
					growData.cls=object1.getString("class");
					growData.grade=object1.getString("grade");
					growinfo.growdata=growData;
					infos.add(growinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}
	/**
	 * 获取奖励和行为记录统计数据
	 */
	public static ArrayList<GrowRewardAndMoveInfo> getRewardAndMoveStatisticsInfos(Context mContext, String resultJson){
		// Starts from an empty list so that a JSONException yields an empty result rather than
		// null. On success the list Gson builds replaces it.
		ArrayList<GrowRewardAndMoveInfo> infos =new ArrayList<GrowRewardAndMoveInfo>();
		try {
			JSONObject data = new JSONObject(resultJson);
			JSONArray dataArray = data.getJSONArray("data");
			if(dataArray != null){
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<GrowRewardAndMoveInfo>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 获取记录数据
	 */
	public static ArrayList<RecordDetailBean> getRecordListDetails(Context mContext, String resultJson){
		// Array form of getRecordDetails: the whole "data" array is mapped by Gson, so
		// RecordDetailBean.fromJson is not used on this path.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (JSONException  e) {
			return null;
		}
		ArrayList<RecordDetailBean> jsonData = null;
		try {
			JSONArray dataJSON = resultAllata.getJSONArray("data");

			Gson gson = new Gson();
			jsonData = gson.fromJson(dataJSON.toString(), new TypeToken<ArrayList<RecordDetailBean>>(){}.getType()); 

			return jsonData;
		} catch (JSONException  e) {
			return null;
		}
	}

	/**
	 * 获取公司统计数据
	 */
	public static ArrayList<CompanyStatisticsInfo> getCompanyStatisticsInfos(Context mContext, String resultJson){
		// Same shape as getHomeStatisticsInfos: the array sits at data.detail and is mapped with
		// Gson. A JSONException gives null.
		ArrayList<CompanyStatisticsInfo> infos = null;
		try {
			JSONObject data = new JSONObject(resultJson);
			JSONObject dataJ = data.getJSONObject("data");
			JSONArray dataArray = dataJ.getJSONArray("detail");
			if(dataArray != null){
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(), new TypeToken<ArrayList<CompanyStatisticsInfo>>(){}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * @desc 获取用户基本信息;
	 * @param resultJson
	 */
	public static PersonBean getUserBaseInfos(Context mContext,String resultJson){
		// "data" is a single user object passed to PersonBean.fromJson; any failure gives null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		PersonBean jsonData = null;
		try {

			JSONObject dataJSON = resultAllata.getJSONObject("data");
			jsonData = PersonBean.fromJson(dataJSON);
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * 获取商品
	 */
	public static List<ShopBannerBean> getShopGoods(Context mContext,String resultJson){
		// Builds ShopBannerBean items from the "data" array; one failing element makes the whole
		// result null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (Exception  e) {
			return null;
		}

		List<ShopBannerBean> jsonData = null;
		try {

			jsonData = new ArrayList<ShopBannerBean>();
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for(int i=0,len=jsonArray.length();i<len;i++){
				JSONObject object = jsonArray.optJSONObject(i);
				ShopBannerBean item = ShopBannerBean.fromJson(object);
				jsonData.add(item);
			}

			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}

	/**获取商品详情
	 * 
	 * @param resultJson
	 */
	public static ShopDetialBean getShopGoodsDetial(Context mContext,String resultJson){

		// A single try covers both parsing and reading "data", so any failure, including one
		// thrown by ShopDetialBean.fromJson, gives null.
		try {
			JSONObject resultAllata = null;
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
			ShopDetialBean jsonData = null;
			JSONObject jsonArray = resultAllata.getJSONObject("data");
			jsonData = ShopDetialBean.fromJson(jsonArray);
			return jsonData;
		} catch (Exception  e) {
			return null;
		}
	}
	/**
	 * 获取积分记录列表
	 */
	public static ArrayList<CreditInfo> getCreditInfoList(Context mContext, String resultJson){
		// Maps the "data" array to CreditInfo objects with Gson. Only JSONException is caught and
		// turned into null.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (JSONException  e) {
			return null;
		}
		ArrayList<CreditInfo> jsonData = null;
		JSONArray dataJSON;
		try {
			dataJSON = resultAllata.getJSONArray("data");
			Gson gson = new Gson();

			jsonData = gson.fromJson(dataJSON.toString(),new TypeToken<ArrayList<CreditInfo>>(){}.getType()); 
			return jsonData;
		} catch (JSONException e) {
			return null;
		}
	}


	/**获取地址列表
	 */
	public static  List<AddressBean> getAddressList(Context mContext,String result){
		// Runs the reply through isResponseErr first. An error code therefore shows errdesc (and
		// for 90000 sends the user to login) and returns null before any parsing.
		List<AddressBean> jsonData = null;
		JSONObject resultAllata = null;
		resultAllata = isResponseErr(mContext, result);
		if( resultAllata != null){
			try {
				// The list exists before the loop and the catch returns it, so a failure on one
				// element returns the addresses parsed before it. For example, if the third entry
				// lacks city_id, two addresses come back.
				jsonData = new ArrayList<AddressBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for(int i=0,len=jsonArray.length();i<len;i++){
					JSONObject object = jsonArray.optJSONObject(i);
					AddressBean item = new AddressBean();

					item.setDizhi_id(object.getString("dizhi_id"));
					item.setDizhi(object.getString("dizhi"));
					item.setLianxidianhua(object.getString("lianxidianhua"));
					item.setChangyong(object.getString("changyong"));
					item.setLianxiren(object.getString("lianxiren"));
					item.setProvince_name(object.getString("province_name"));
					item.setCity_name(object.getString("city_name"));
					item.setDistrict_name(object.getString("district_name"));
					item.setProvince_id(object.getString("province_id"));
					item.setCity_id(object.getString("city_id"));
					item.setDistrict_id(object.getString("district_id"));
					// Only youbian is read with optString, so its absence does not abort the
					// entry; every other key is required.
					item.setYoubian(object.optString("youbian"));

					jsonData.add(item);
				}

				return jsonData;
			} catch (Exception  e) {
				return jsonData;
			}
		}
		return jsonData;
	}

	/**
	 * Each element of the "data" array wraps the user in a nested "userinfo" object, which is
	 * passed to PersonBean.fromJson. Any JSONException drops the whole list and returns null.
	 */
	public static ArrayList<PersonBean> getLikeList(Context mContext, String resultJson) {
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
		ArrayList<PersonBean> jsonData = null;

		JSONArray dataJSON;
		try {
			dataJSON = resultAllata.getJSONArray("data");
			jsonData = new ArrayList<PersonBean>();
			for(int i=0 ; i < dataJSON.length() ; i++){
				JSONObject userObj= dataJSON.getJSONObject(i).getJSONObject("userinfo");
				PersonBean bean = PersonBean.fromJson(userObj);
				jsonData.add(bean);
			}
			return jsonData;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Maps the "data" object to OrderIdInfo with Gson. A JSONException returns null, while a Gson
	 * mapping error is not caught here.
	 */
	public static OrderIdInfo getOrderId(Context mContext,String resultJson){
		OrderIdInfo orderId = null;
		JSONObject obj;
		try {
			obj = new JSONObject(resultJson).getJSONObject("data");
			Gson gson = new Gson();
			orderId = gson.fromJson(obj.toString(),OrderIdInfo.class);
		} catch (JSONException e) {
			return orderId;
		}
		return orderId;
	}
	/**
	 * 获取订单列表
	 */
	public static ArrayList<OrderBean> getOrderList(Context mContext,String result){
		// Passes the reply through isResponseErr, then builds each order by hand, including its
		// nested "dingdan_mx" line items and each line item's "shangpin_xq" goods object. If a
		// failure occurs partway, the orders completed before it are returned.
		ArrayList<OrderBean> orderData = null;
		JSONObject resultAllata = null;
		resultAllata = isResponseErr(mContext, result);
		if( resultAllata != null){
			try {
				orderData = new ArrayList<OrderBean>();
				OrderBean orderItem = null;
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for(int i=0,len=jsonArray.length();i<len;i++){
					// An order is appended only after all of its line items have parsed. A failure
					// inside one order therefore drops that order and all later ones, but keeps
					// the earlier ones.
					orderItem = new OrderBean();
					JSONObject object = jsonArray.optJSONObject(i);
					orderItem.setDingdan_id(object.getInt("dingdan_id"));
					orderItem.setDingdanhao(object.getString("dingdanhao"));
					orderItem.setUser_id(object.getInt("user_id"));
					orderItem.setZongjia(object.getDouble("zongjia"));
					orderItem.setYunfei(object.getDouble("yunfei"));
					orderItem.setZongji(object.getDouble("zongji"));
					orderItem.setZhifulaiyuan(object.getString("zhifulaiyuan"));
					orderItem.setCreatetime(object.getString("createtime"));
					orderItem.setLiuyan(object.getString("liuyan"));
					orderItem.setEndtime(object.getString("endtime"));
					orderItem.setZhuangtai(object.getString("zhuangtai"));
					orderItem.setObj_type(object.getString("obj_type"));
					//订单详情 
					List<OrderDetailBean> orderDetail = new ArrayList<OrderDetailBean>();
					OrderDetailBean detailItem = null;
					// Every order must carry a "dingdan_mx" array, even if it is empty. Its
					// absence throws and ends parsing at this order.
					JSONArray detailArray = object.getJSONArray("dingdan_mx");
					for(int j=0;j<detailArray.length();j++){
						JSONObject detailObject = detailArray.optJSONObject(j);
						detailItem =new OrderDetailBean();
						detailItem.setMingxi_id(detailObject.getInt("mingxi_id"));
						detailItem.setDingdan_id(detailObject.getInt("dingdan_id"));
						detailItem.setShangpin_id(detailObject.getInt("shangpin_id"));
						detailItem.setDanjia(detailObject.getDouble("danjia"));
						detailItem.setShuliang(detailObject.getInt("shuliang"));
						detailItem.setHeji(detailObject.getDouble("heji"));
						detailItem.setMingxi_zhangtai(detailObject.getString("mingxi_zhangtai"));
						detailItem.setTuihuo_zhuangtai(detailObject.getString("tuihuo_zhuangtai"));
						//商品信息 
						GoodsInfo goodsInfo = new GoodsInfo();
						JSONObject goodsObject = detailObject.getJSONObject("shangpin_xq");
						goodsInfo.shangpin_id = goodsObject.getString("shangpin_id");
						goodsInfo.mingcheng = goodsObject.getString("mingcheng");
						goodsInfo.fenlei = goodsObject.getString("fenlei");
						goodsInfo.fileurl = MediaInfo.fromJson(goodsObject.getJSONObject("fileurl"));
						// danjia and yunfei arrive as doubles and are narrowed to float for
						// GoodsInfo. The same values are kept as doubles on OrderDetailBean and
						// OrderBean.
						goodsInfo.danjia = (float) goodsObject.getDouble("danjia");
						goodsInfo.kucun = goodsObject.getInt("kucun");
						goodsInfo.yunfei = (float) goodsObject.getDouble("yunfei");
						goodsInfo.zhuangtai = goodsObject.getString("zhuangtai");
						goodsInfo.obj_type = goodsObject.getString("obj_type");
						goodsInfo.zhichituihuo = goodsObject.getString("zhichituihuo");
						detailItem.setShangpin_xq(goodsInfo);

						orderDetail.add(detailItem);

					}
					orderItem.setDingdan_mx(orderDetail);
					orderData.add(orderItem);
				}

				return orderData;
			} catch (Exception  e) {
				return orderData;
			}
		}
		return orderData;
	}
	/**获取虚拟订单列表
	 *
	 * @param result
	 */
	public static ArrayList<OrderBean> getXuniOrderList(Context mContext,String result){
		// The same errcode gate as getOrderList, but the "data" array is mapped straight to
		// OrderBean with Gson rather than by hand. The empty list is set first, so any failure
		// after the gate, including a Gson error (the catch takes all exceptions), returns an
		// empty list instead of null.
		ArrayList<OrderBean> orderData = null;
		JSONObject resultAllata = null;
		resultAllata = isResponseErr(mContext, result);
		if( resultAllata != null){
			try {
				orderData = new ArrayList<OrderBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				Gson gson = new Gson();
				orderData = gson.fromJson(jsonArray.toString(),new TypeToken<ArrayList<OrderBean>>(){}.getType());

				return orderData;
			} catch (Exception  e) {
				return orderData;
			}
		}
		return orderData;
	}

	/**
	 * 获取获奖记录列表
	 */
	public static ArrayList<PriazeListInfo> getPriazeListInfos(Context mContext, String resultJson){
		// A JSONException while reading "data" returns jsonData, which is still null at that
		// point. Gson errors are not caught here.
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (JSONException  e) {
			return null;
		}
		ArrayList<PriazeListInfo> jsonData = null;
		JSONArray dataJSON = null;
		try {
			dataJSON = resultAllata.getJSONArray("data");
			Gson gson = new Gson();
			jsonData =gson.fromJson(dataJSON.toString(),new TypeToken<ArrayList<PriazeListInfo>>(){}.getType());

			return jsonData;
		} catch (JSONException e) {
			return jsonData;
		}
	}

	/**
	 * Same flow as getPriazeListInfos, but maps each element of "data" to PrizeInfo.
	 */
	public static ArrayList<PrizeInfo> getPriazeInfos(Context mContext, String resultJson){
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
		} catch (JSONException  e) {
			return null;
		}
		ArrayList<PrizeInfo> jsonData = null;
		JSONArray dataJSON = null;
		try {
			dataJSON = resultAllata.getJSONArray("data");

			Gson gson = new Gson();
			jsonData = gson.fromJson(dataJSON.toString(), new TypeToken<ArrayList<PrizeInfo>>(){}.getType());

			return jsonData;
		} catch (JSONException e) {
			return jsonData;
		}
	}

	/**
	 * Maps the "data" object to UserInfo with Gson. A JSONException is logged under the tag "==="
	 * and returns null.
	 */
	public static UserInfo getUserInfo(Context mContext,String resultJson){
		JSONObject resultAllata = null;
		UserInfo info = null;
		try {
			resultAllata = new JSONObject(resultJson);
			if(resultAllata == null){
				return null;
			}
			JSONObject dataJSON = resultAllata.getJSONObject("data");
			Gson gson = new Gson();
			info = gson.fromJson(dataJSON.toString(), UserInfo.class);
		} catch (JSONException e) {
			Log.e("===", e.getMessage());
			return null;
		}
		return info;
	}
}
