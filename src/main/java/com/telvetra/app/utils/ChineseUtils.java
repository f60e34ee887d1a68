/*
 * Maps short code strings to fixed Chinese display labels, and maps gender codes and labels back
 * and forth, using plain string comparisons. Every method is static and keeps no state. Each
 * method starts from a default and overwrites it only on an exact, case-sensitive match.
 */
package com.telvetra.app.utils;

/**
 * 中文转换工具类
 */
public class ChineseUtils {
	/**
	 * 子项目内容
	 * @param father 项目id
	 * @param child  子项目id
	 * @return 子项目名称，未匹配时为空串
	 */
	public static String getSquality(String father,String child){
		// Stays empty when nothing matches. Calling equals on the literal makes a null father or
		// child fall through to the empty string without throwing.
		String item = "";
		// A child code is only read inside its father's branch, so the same "s1" gives a different
		// label per father, and an unlisted pair such as ("F4","s3") returns "".
		if ("F1".equals(father)) {
			if ("s1".equals(child)) {
				item = "公益劳动（志愿服务)";
			}else if ("s2".equals(child)) {
				item = "学校党（团）及社团活动";
			}else if ("s3".equals(child)) {
				item = "民族团结及其他活动";
			}
		}else if ("F2".equals(father)) {
			if ("s1".equals(child)) {
				item = "必修课程";
			}else if ("s2".equals(child)) {
				item = "学业水平考试";
			}else if ("s3".equals(child)) {
				item = "选修课程";
			}else if ("s4".equals(child)) {
				item = "研究性学习";
			}else if ("s5".equals(child)) {
				item = "学科竞赛";
			}
		}else if ("F3".equals(father)) {
			if ("s1".equals(child)) {
				item = "体育爱好项目";
			}else if ("s2".equals(child)) {
				item = "体育特长项目";
			}else if ("s3".equals(child)) {
				item = "体测成绩";
			}else if ("s4".equals(child)) {
				item = "体育比赛";
			}
		}else if ("F4".equals(father)) {
			if ("s1".equals(child)) {
				item = "艺术活动";
			}else if ("s2".equals(child)) {
				item = "艺术活动获奖";
			}
		}else if ("F5".equals(father)) {
			if ("s1".equals(child)) {
				item = "军事训练";
			}else if ("s2".equals(child)) {
				item = "研究性调查";
			}else if ("s3".equals(child)) {
				item = "科技活动";
			}else if ("s4".equals(child)) {
				item = "创造发明";
			}
		}
		return item;
	}
	/**
	 * 项目名称
	 * @param father 项目id
	 * @return 项目名称，未匹配时为空串
	 */
	public static String getFquality(String father){
		String item = "";
		if ("F1".equals(father)) {
			item = "思想品德";
		}else if ("F2".equals(father)) {
			item = "学业水平";
		}else if ("F3".equals(father)) {
			item = "身心健康";
		}else if ("F4".equals(father)) {
			item = "艺术素养";
		}else if ("F5".equals(father)) {
			item = "社会实践";
		}
		return item;
	}

	/**
	 * 学分类型
	 * @param child 类型标识
	 * @param isStudent 是否为学生端
	 * @return 类型名称，未匹配时为空串
	 */
	public static String getCreditType(String child,boolean isStudent){
		String item = "";
		// Only "classjob" depends on isStudent; every other code ignores the flag.
		if ("classjob".equals(child)) {
			if (isStudent) {
				item = "家长陪伴";
			}else {
				item = "发布作业";
			}
		}else if ("message".equals(child)) {
			item = "发布通知";
		}else if ("growtree_clickclass".equals(child)) {
			item = "点赞班级";
		}else if ("growtree_clickstudent".equals(child)) {
			item = "点赞学生内容";
		}else if ("goods".equals(child)) {
			item = "商品兑换";
		}

		return item;
	}

	/**
	 * Only an exact "male" gives 男; null, "" or any other value gives 女.
	 */
	public static String getSexString(String sex){
		String sexStr = "";
		if ("male".equals(sex)) {
			sexStr = "男";
		}else {
			sexStr = "女";
		}

		return sexStr;
	}
	/**
	 * Only an exact "女" gives "female"; anything else gives "male". For example,
	 * getSexType(getSexString("x")) returns "female".
	 */
	public static String getSexType(String sex){
		String type = "";
		if ("女".equals(sex)) {
			type = "female";
		}else {
			type = "male";
		}

		return type;
	}


	public static boolean isOk(String ok){
		// Only an exact lowercase "n" gives false; null, "N" or any other value stays true.
		boolean flag = true;
		if ("n".equals(ok)) {
			flag = false;
		}

		return flag;
	}
}
