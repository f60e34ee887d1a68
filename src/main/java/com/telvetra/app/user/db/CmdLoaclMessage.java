package com.telvetra.app.user.db;

/**
 * 云助教离线消息
 * 
 *
 */
public class CmdLoaclMessage {

	/**
	 * Cupboard row key; null until the row is inserted.
	 */
	public Long _id;
	/**
	 * 消息类型
	 */
	public int type;
	// msg_id : 消息ID action : 事件代码 user_id : 用户ID
	public String msg_id, action, user_id;
	// ext_1-ext_5:扩展字段 host_user_id : 发起人 content: 内容 time : 时间
	// from_user_id : 发送人
	public String ext_01, ext_02, ext_03, ext_04, ext_05, time;

	public String host_user_id, content, from_user_id, msg_type,quantity;

	public String money;
	
	public String titile;
	
	/**
	 * Cupboard stores every non-transient field, so this flag is saved as a column too.
	 */
	public boolean isCkeck=false;
    
	
}
